/*
 * Builds the dependency graph for the exclusive-news screen. The Builder requires an AppComponent
 * and fills in a default InformationServiceModule. initialize then links providers into a chain:
 * Retrofit feeds NewsApi, NewsApi feeds ExclusiveRepository, and the repository feeds
 * ExclusivePresenterImpl. Four small adapter classes pull shared objects out of the AppComponent
 * and reject null. The three DoubleCheck-wrapped providers keep their first result for the life of
 * this component. As a result, every fragment injected through one component instance receives the
 * same presenter.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.di.component.AppComponent;
import com.meldenix.gold.common.util.NetworkUtil;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class DaggerExclusiveComponent implements ExclusiveComponent {

    /**
     * Asks the app component for Retrofit on every get. Within this class it is read only by the
     * cached NewsApi provider.
     */
    private Provider<Retrofit> retrofitProvider;

    private Provider<NewsApi> newsApiProvider;

    private Provider<InformationDatabase> databaseProvider;

    private Provider<com.google.gson.Gson> gsonProvider;

    private Provider<ExclusiveRepository> repositoryProvider;

    private Provider<NetworkUtil> networkHelperProvider;

    /**
     * Memoized by DoubleCheck: the first get builds the presenter, and later calls return that
     * same instance.
     */
    private Provider<ExclusivePresenterImpl> presenterProvider;

    private DaggerExclusiveComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Order matters here, because each factory keeps the provider reference it is handed. A
        // provider still unassigned when its dependent factory is created would be stored as null
        // and fail with a NullPointerException on the first get.
        this.retrofitProvider = new RetrofitProvider(builder.appComponent);
        // DoubleCheck makes NewsApi a single instance per component, so the module's
        // Retrofit.create call runs at most once.
        this.newsApiProvider = DoubleCheck.provider(InformationServiceFactory.create(builder.informationServiceModule, retrofitProvider));
        this.databaseProvider = new DatabaseProvider(builder.appComponent);
        this.gsonProvider = new GsonProvider(builder.appComponent);
        // The repository is cached too; its NewsApi, database and Gson are resolved only when its
        // first get builds it.
        this.repositoryProvider = DoubleCheck.provider(ExclusiveRepositoryFactory.create(newsApiProvider, databaseProvider, gsonProvider));
        // NetworkUtil is not wrapped, but within this class it is read only when the cached
        // presenter is first built.
        this.networkHelperProvider = new NetworkHelperProvider(builder.appComponent);
        this.presenterProvider = DoubleCheck.provider(ExclusivePresenterFactory.create(repositoryProvider, networkHelperProvider));
    }

    @Override
    public void inject(ExclusiveFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * The first presenterProvider.get triggers the whole chain. It builds the repository, which
     * resolves the NewsApi, which in turn reads Retrofit, the database, Gson and NetworkUtil from
     * the app component.
     */
    private ExclusiveFragment injectFragment(ExclusiveFragment instance) {
        ExclusiveFragmentInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private InformationServiceModule informationServiceModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public ExclusiveComponent build() {
            // The service module gets a default here. The app component has no default, so build
            // throws IllegalStateException naming AppComponent when setAppComponent was never
            // called.
            if (informationServiceModule == null) {
                this.informationServiceModule = new InformationServiceModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class
                        .getCanonicalName() + " must be set");
            }
            return new DaggerExclusiveComponent(this);
        }

        /**
         * checkNotNull rejects null with a NullPointerException, so a module once set cannot be
         * reset to the default by passing null.
         */
        public Builder setServiceModule(InformationServiceModule informationServiceModule) {
            this.informationServiceModule = Preconditions.checkNotNull(informationServiceModule);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Each get asks the app component again and throws a NullPointerException with the given
     * message if it returns null. Nothing is cached at this level.
     */
    private static class RetrofitProvider implements Provider<Retrofit> {
        private final AppComponent appComponent;

        RetrofitProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Retrofit get() {
            Retrofit result = appComponent.getRetrofit();
            return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class DatabaseProvider implements Provider<InformationDatabase> {
        private final AppComponent appComponent;

        DatabaseProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public InformationDatabase get() {
            InformationDatabase result = appComponent.getDatabase();
            return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class GsonProvider implements Provider<com.google.gson.Gson> {
        private final AppComponent appComponent;

        GsonProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.google.gson.Gson get() {
            com.google.gson.Gson result = appComponent.getGson();
            return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reads NetworkUtil from the app component's getStore method, with the same null check as the
     * other adapters.
     */
    private static class NetworkHelperProvider implements Provider<NetworkUtil> {
        private final AppComponent appComponent;

        NetworkHelperProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public NetworkUtil get() {
            NetworkUtil result = appComponent.getStore();
            return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable component method");
        }
    }
}
