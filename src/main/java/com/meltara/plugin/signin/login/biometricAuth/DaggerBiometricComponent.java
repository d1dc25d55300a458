/*
 * Builds the presenter for BiometricDialogFragment in the style of generated Dagger code. The
 * builder needs a ViewModule and a SignInComponent; its setters reject null, and build() throws
 * IllegalStateException if either is missing. Each inject call creates a new
 * BiometricAuthenticator from the module's view and four dependencies taken from the sign-in
 * component, then stores it on the fragment through PresenterInjector.
 */
package com.meltara.plugin.signin.login.biometricAuth;

import com.meltara.plugin.signin.di.component.SignInComponent;

import dagger.internal.Preconditions;

public final class DaggerBiometricComponent implements FragmentInjector {
    private SignInComponent signInComponent;
    private ViewModule viewModule;

    private void initialize(BiometricComponentBuilder biometricComponentBuilder) {
        viewModule = biometricComponentBuilder.viewModule;
        signInComponent = biometricComponentBuilder.signInComponent;
    }

    public static BiometricComponentBuilder builder() {
        return new BiometricComponentBuilder();
    }

    @Override
    public void inject(BiometricDialogFragment biometricDialogFragment) {
        injectFragment(biometricDialogFragment);
    }

    private BiometricAuthenticator createPresenter() {
        // Arguments go in the order view, preferences, data fetcher, login manager and biometric
        // helper. A null from any source throws NullPointerException with the given message, so no
        // presenter is built with a missing dependency.
        return new BiometricAuthenticator(Preconditions.checkNotNull(viewModule.getView(), "Cannot return null from a non-@Nullable @Provides method"), Preconditions.checkNotNull(signInComponent.getSignInPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(signInComponent.getDataFetcher(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(signInComponent.getLoginManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(signInComponent.getBiometricAuthHelper(), "Cannot return null from a non-@Nullable component method"));
    }

    private DaggerBiometricComponent(BiometricComponentBuilder builder) {
        initialize(builder);
    }

    private BiometricDialogFragment injectFragment(BiometricDialogFragment biometricDialogFragment) {
        PresenterInjector.injectPresenter(biometricDialogFragment, createPresenter());
        return biometricDialogFragment;
    }

    public static final class BiometricComponentBuilder {
        private SignInComponent signInComponent;
        private ViewModule viewModule;

        private BiometricComponentBuilder() {
        }

        public BiometricComponentBuilder viewModule(ViewModule viewModule) {
            this.viewModule = Preconditions.checkNotNull(viewModule);
            return this;
        }

        public BiometricComponentBuilder signInComponent(SignInComponent signInComponent) {
            this.signInComponent = Preconditions.checkNotNull(signInComponent);
            return this;
        }

        public FragmentInjector build() {
            // ViewModule is checked first, so when both parts are missing, the error names
            // ViewModule.
            if (viewModule == null) {
                throw new IllegalStateException(ViewModule.class.getCanonicalName() + " must be set");
            } else if (signInComponent != null) {
                return new DaggerBiometricComponent(this);
            } else {
                throw new IllegalStateException(SignInComponent.class.getCanonicalName() + " must be set");
            }
        }
    }
}
