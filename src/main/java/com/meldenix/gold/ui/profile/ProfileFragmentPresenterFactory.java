/*
 * Builds ProfileFragmentPresenter instances for Dagger. The constructor stores ten providers.
 * get() then creates the presenter from the ProfileRepository and CouponsRepository providers and
 * hands one value from each of the other eight providers to a ProfileFragmentPresenterInjector
 * method before returning it. newInstance shares that construction step but skips the eight
 * injections.
 */
package com.meldenix.gold.ui.profile;

import com.google.gson.Gson;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.core.EventBusHelper;
import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Keeps no state besides the providers, so every get() asks each provider again. Whether two
 * presenters share a dependency depends only on how that provider is scoped.
 */
public final class ProfileFragmentPresenterFactory implements Factory<ProfileFragmentPresenter> {
    private final Provider<ProfileRepository> repositoryProvider;
    private final Provider<CouponsRepository> couponsRepositoryProvider;
    /**
     * Each provider field is named after the injector method it feeds in get(), not after its
     * type. This MessageHelper provider goes to injectDataRepository, and the EventBusHelper,
     * OpenPageBuilder and AppPreferences providers pair with injectPreferencesHelper,
     * injectEventBusManager and injectMsgHelper in the same way.
     */
    private final Provider<MessageHelper> dataRepositoryProvider;
    private final Provider<EventBusHelper> preferencesHelperProvider;
    private final Provider<OpenPageBuilder> eventBusManagerProvider;
    private final Provider<CMBPluginManager> pluginManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<AppPreferences> msgHelperProvider;
    private final Provider<DataFetcher> dataFetcherProvider;
    private final Provider<SignInPreferences> signInPreferencesProvider;

    /**
     * Only stores the providers and calls none of them, so building the factory creates no
     * dependency. Each parameter is typed, so a provider of the wrong kind is rejected at compile
     * time rather than at injection.
     */
    public ProfileFragmentPresenterFactory(Provider<ProfileRepository> repositoryProvider,
                                           Provider<CouponsRepository> couponsRepositoryProvider,
                                           Provider<MessageHelper> dataRepositoryProvider,
                                           Provider<EventBusHelper> preferencesHelperProvider,
                                           Provider<OpenPageBuilder> eventBusManagerProvider,
                                           Provider<CMBPluginManager> pluginManagerProvider,
                                           Provider<Gson> gsonProvider,
                                           Provider<AppPreferences> msgHelperProvider,
                                           Provider<DataFetcher> dataFetcherProvider,
                                           Provider<SignInPreferences> signInPreferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.couponsRepositoryProvider = couponsRepositoryProvider;
        this.dataRepositoryProvider = dataRepositoryProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.eventBusManagerProvider = eventBusManagerProvider;
        this.pluginManagerProvider = pluginManagerProvider;
        this.gsonProvider = gsonProvider;
        this.msgHelperProvider = msgHelperProvider;
        this.dataFetcherProvider = dataFetcherProvider;
        this.signInPreferencesProvider = signInPreferencesProvider;
    }

    /** Injects the same members as ProfileComponentImpl.injectProfileHelper. */
    @Override
    public ProfileFragmentPresenter get() {
        // The two constructor dependencies are resolved and the presenter is built before any
        // field is injected. The presenter's constructor therefore can't rely on the eight values
        // set below.
        ProfileFragmentPresenter instance = newInstance(repositoryProvider.get(), couponsRepositoryProvider.get());
        // The eight injections run in this fixed order with one provider call each. A presenter
        // made through newInstance gets none of them from this factory.
        ProfileFragmentPresenterInjector.injectDataRepository(instance, dataRepositoryProvider.get());
        ProfileFragmentPresenterInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
        ProfileFragmentPresenterInjector.injectEventBusManager(instance, eventBusManagerProvider.get());
        ProfileFragmentPresenterInjector.injectPluginManager(instance, pluginManagerProvider.get());
        ProfileFragmentPresenterInjector.injectGson(instance, gsonProvider.get());
        ProfileFragmentPresenterInjector.injectMsgHelper(instance, msgHelperProvider.get());
        ProfileFragmentPresenterInjector.injectDataFetcher(instance, dataFetcherProvider.get());
        ProfileFragmentPresenterInjector.injectSignInPreferences(instance, signInPreferencesProvider.get());
        return instance;
    }

    /** Returns a new instance without injecting its members. */
    public static ProfileFragmentPresenter newInstance(ProfileRepository repository, CouponsRepository couponsRepository) {
        // get() also builds through this method, so both paths construct the presenter the same
        // way.
        return new ProfileFragmentPresenter(repository, couponsRepository);
    }
}
