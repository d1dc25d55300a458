/*
 * Dagger component for the choice screen. The builder requires an AppComponent and creates a
 * default ChoiceModule, and initialize wires the providers. inject gives a ChoiceFragment its
 * context and a new ChoiceDataLoader, which in turn gets a new ChoicePresenter. NewsApi is created
 * once per component and shared, while presenter and loader are built fresh on every injection. A
 * null from any AppComponent getter is turned into a NullPointerException with a fixed message.
 */
package com.meltara.plugin.information.ui.choice;

import dagger.internal.Preconditions;
import com.meltara.plugin.information.data.api.NewsApi;

import retrofit2.Retrofit;

public final class DaggerChoiceComponent implements ChoiceComponent {
    private com.meltara.plugin.information.di.component.AppComponent informationModule;

    /**
     * Wrapped in DoubleCheck, so every injection from this component gets the same NewsApi.
     */
    private javax.inject.Provider<NewsApi> newsApiProvider;

    private javax.inject.Provider<Retrofit> retrofitProvider;

    private DaggerChoiceComponent(ChoiceComponentBuilder builder) {
        initialize(builder);
    }

    public static ChoiceComponentBuilder builder() {
        return new ChoiceComponentBuilder();
    }

    /**
     * Database and Gson are read from AppComponent on each call.
     */
    private ChoicePresenter createPresenter() {
        return new ChoicePresenter(
                newsApiProvider.get(),
                Preconditions.checkNotNull(informationModule.getDatabase(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(informationModule.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    private ChoiceDataLoader createDataLoader() {
        return new ChoiceDataLoader(
                createPresenter(),
                Preconditions.checkNotNull(informationModule.getStore(), "Cannot return null from a non-@Nullable component method"));
    }

    private void initialize(final ChoiceComponentBuilder builder) {
        this.informationModule = builder.informationModule;
        // RetrofitProvider reads Retrofit from AppComponent on every get(), not here at initialize
        // time.
        this.retrofitProvider = new RetrofitProvider(builder.informationModule);
        // DoubleCheck makes the first get() build the api through the factory and return that same
        // instance on every later call.
        this.newsApiProvider = dagger.internal.DoubleCheck.provider(ChoiceServiceFactory.create(builder.choiceModule, retrofitProvider));
    }

    @Override
    public void inject(ChoiceFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * The context is injected before the data loader, whose construction also builds the
     * presenter.
     */
    private ChoiceFragment injectFragment(ChoiceFragment instance) {
        ChoiceFragmentInjector.injectContext(instance, Preconditions.checkNotNull(informationModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ChoiceFragmentInjector.injectDataLoader(instance, createDataLoader());
        return instance;
    }

    public static final class ChoiceComponentBuilder {
        private ChoiceModule choiceModule;

        private com.meltara.plugin.information.di.component.AppComponent informationModule;

        private ChoiceComponentBuilder() {
        }

        public ChoiceComponent build() {
            // This builder has no setter for the module, so the default is always used.
            if (choiceModule == null) {
                this.choiceModule = new ChoiceModule();
            }
            // AppComponent has no default; build fails here if setInformationModule was never
            // called.
            if (informationModule == null) {
                throw new IllegalStateException(com.meltara.plugin.information.di.component.AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerChoiceComponent(this);
        }

        public ChoiceComponentBuilder setInformationModule(com.meltara.plugin.information.di.component.AppComponent informationModule) {
            // Null is rejected at the setter, not deferred to build.
            this.informationModule = Preconditions.checkNotNull(informationModule);
            return this;
        }
    }

    private static class RetrofitProvider implements javax.inject.Provider<Retrofit> {
        private final com.meltara.plugin.information.di.component.AppComponent informationModule;

        RetrofitProvider(com.meltara.plugin.information.di.component.AppComponent informationModule) {
            this.informationModule = informationModule;
        }

        @Override
        public Retrofit get() {
            // A null Retrofit from AppComponent fails here with a NullPointerException carrying
            // this message.
            return Preconditions.checkNotNull(informationModule.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
