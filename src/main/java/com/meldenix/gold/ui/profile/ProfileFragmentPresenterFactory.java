/*
 * Dagger factory that builds a ProfileFragmentPresenter from a profile repository and a coupons
 * repository. get asks each provider afresh on every call, so whether instances are shared depends
 * on the providers. Neither get nor newInstance runs ProfileFragmentPresenterInjector, so those
 * fields stay unset here.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.ui.profile.coupon.coupons.CouponsRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileFragmentPresenterFactory implements Factory<ProfileFragmentPresenter> {
    private final Provider<ProfileRepository> repositoryProvider;
    private final Provider<CouponsRepository> couponsRepositoryProvider;

    public ProfileFragmentPresenterFactory(Provider<ProfileRepository> repositoryProvider,
                                           Provider<CouponsRepository> couponsRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.couponsRepositoryProvider = couponsRepositoryProvider;
    }

    @Override
    public ProfileFragmentPresenter get() {
        return newInstance(repositoryProvider.get(), couponsRepositoryProvider.get());
    }

    /** Returns a new instance without injecting its members. */
    public static ProfileFragmentPresenter newInstance(ProfileRepository repository, CouponsRepository couponsRepository) {
        return new ProfileFragmentPresenter(repository, couponsRepository);
    }
}
