/*
 * Builds MainActivity's dependencies from the application component and injects them into its
 * fields. Builder fills in default modules and requires an app component. initialize then wraps
 * the coupon, profile and config API factories in cached providers that share one Retrofit source.
 * inject creates the presenter, gives it its three APIs, and sets the remaining activity fields
 * through MainActivityFieldInjector. Every activity creation builds a fresh component, so the
 * cached APIs are shared only within one activity instance.
 */
package com.meldenix.gold.ui.main;

import com.meldenix.gold.core.SysConfigUpdater;
import com.meldenix.gold.data.api.ConfigApi;
import com.meldenix.gold.data.api.CouponApi;
import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.di.component.AppComponent;
import com.meldenix.gold.ipc.InformationBroadcaster;
import com.meldenix.gold.signaturevalidate.SignatureApi;
import com.meldenix.gold.signaturevalidate.SignatureApiFactory;

import javax.inject.Provider;

public final class MainActivityComponent implements MainActivityInjector {
    /**
     * dataProvider yields CouponApi, localProvider yields ProfileApi and profileProvider yields
     * ConfigApi; go by these types rather than the field names.
     */
    private SignatureApiFactory signatureValidator;
    private Provider<CouponApi> dataProvider;
    private Provider<ProfileApi> localProvider;
    private AppComponent appComponent;
    private Provider<ConfigApi> profileProvider;
    private Provider<retrofit2.Retrofit> apiProvider;

    private MainActivityComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private SignatureApi provideSignatureValidator() {
        // Builds a new SignatureApi from the app's Retrofit on every call, with no caching. A null
        // Retrofit or a null service fails with a NullPointerException carrying the given message.
        return dagger.internal.Preconditions.checkNotNull(signatureValidator.createService(dagger.internal.Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method");
    }

    private InformationBroadcaster createIpcManager() {
        // Creates a new broadcaster for each injection, bound to the application component's
        // context.
        return new InformationBroadcaster(dagger.internal.Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    }

    private SysConfigUpdater createLifecycleHelper() {
        // Combines the cached config API with four objects from the app component. If any of them
        // is null, injection stops with a NullPointerException.
        return new SysConfigUpdater(profileProvider.get(), dagger.internal.Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsInitializer(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(appComponent.getCommonProvider(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    private void initialize(final Builder builder) {
        // The Retrofit provider is built first because the three API factories take it.
        // DoubleCheck creates each API once per component, on the first get, and reuses it after
        // that.
        this.apiProvider = new ApiProvider(builder.appComponent);
        this.dataProvider = dagger.internal.DoubleCheck.provider(CouponApiServiceFactory.create(builder.module, this.apiProvider));
        this.localProvider = dagger.internal.DoubleCheck.provider(AccountInfoServiceFactory.create(builder.module, this.apiProvider));
        this.appComponent = builder.appComponent;
        this.signatureValidator = builder.signatureModule;
        this.profileProvider = dagger.internal.DoubleCheck.provider(SysConfigServiceFactory.create(builder.module, this.apiProvider));
    }

    @Override
    public void inject(MainActivity mainActivity) {
        injectMembers(mainActivity);
    }

    private MainPresenter createPresenter() {
        return injectPresenter(MainPresenterFactory.newPresenter());
    }

    private MainPresenter injectPresenter(MainPresenter instance) {
        // Both cached APIs are shared with any later get in this component, while the signature
        // API is always fresh.
        MainPresenterInjector.injectCouponApi(instance, dataProvider.get());
        MainPresenterInjector.injectAccountInfoApi(instance, localProvider.get());
        MainPresenterInjector.injectSignatureValidator(instance, provideSignatureValidator());
        return instance;
    }

    private MainActivity injectMembers(MainActivity instance) {
        // The presenter is set first, and each value from the app component is null-checked before
        // it is assigned.
        MainActivityFieldInjector.setPresenter(instance, createPresenter());
        MainActivityFieldInjector.setPluginManager(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getPluginManager(), "Cannot return null from a non-@Nullable component method"));
        MainActivityFieldInjector.setIpcManager(instance, createIpcManager());
        MainActivityFieldInjector.setLocalDataManager(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
        MainActivityFieldInjector.setTitleUpdater(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsInitializer(), "Cannot return null from a non-@Nullable component method"));
        MainActivityFieldInjector.setPushManager(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getPushManager(), "Cannot return null from a non-@Nullable component method"));
        MainActivityFieldInjector.setLifecycleHelper(instance, createLifecycleHelper());
        return instance;
    }

    public static final class Builder {
        private MainModule module;
        private SignatureApiFactory signatureModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public MainActivityInjector build() {
            // Missing modules get defaults, but a missing app component is an error, so
            // setAppComponent must be called before build.
            if (this.module == null) {
                this.module = new MainModule();
            }
            if (this.signatureModule == null) {
                this.signatureModule = new SignatureApiFactory();
            }
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new MainActivityComponent(this);
        }

        public Builder setAppComponent(AppComponent appComponent) {
            // A null argument throws here, before build is ever reached.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class ApiProvider implements Provider<retrofit2.Retrofit> {
        private final AppComponent appComponent;

        ApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public retrofit2.Retrofit get() {
            // Reads Retrofit from the app component on every call. Caching happens only in the
            // DoubleCheck wrappers that use this provider.
            return provideApi();
        }

        public retrofit2.Retrofit provideApi() {
            return dagger.internal.Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
