/*
 * Assembles the pattern-lock login presenter and injects it into the fragment. The module supplies
 * the view, and the app component supplies the preferences, data fetcher, login manager and
 * biometric helper. Callers get a Builder from builder(), set both the module and the app
 * component, call build(), and then call inject. Each inject creates a new
 * PatternLockLoginPresenter instead of reusing one.
 */
package com.meltara.plugin.signin.ui.biology;

import com.meltara.plugin.signin.di.component.SignInComponent;

import dagger.internal.Preconditions;

public final class DaggerPatternLockComponent implements PatternLockComponent {
    private PatternLockLoginModule presenterModule;
    private SignInComponent appComponent;

    public static final class Builder {
        private PatternLockLoginModule presenterModule;
        private SignInComponent appComponent;

        private Builder() {
        }

        public Builder setAppComponent(SignInComponent signInComponent) {
            // Null is rejected as soon as it is set, not at build time.
            this.appComponent = Preconditions.checkNotNull(signInComponent);
            return this;
        }

        public Builder setPresenterModule(PatternLockLoginModule patternLockLoginModule) {
            this.presenterModule = Preconditions.checkNotNull(patternLockLoginModule);
            return this;
        }

        public PatternLockComponent build() {
            // A missing dependency fails here with an IllegalStateException that names its type,
            // so inject never runs with a null module or component.
            if (this.presenterModule == null) {
                throw new IllegalStateException(PatternLockLoginModule.class.getCanonicalName() + " must be set");
            }
            if (this.appComponent == null) {
                throw new IllegalStateException(SignInComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerPatternLockComponent(this);
        }
    }

    private DaggerPatternLockComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        this.presenterModule = builder.presenterModule;
        this.appComponent = builder.appComponent;
    }

    /**
     * Each dependency is null-checked as it is fetched, so a provider that returns null fails here
     * with that message instead of inside the presenter.
     */
    private PatternLockLoginPresenter createPresenter() {
        return new PatternLockLoginPresenter(
                Preconditions.checkNotNull(this.presenterModule.getView(), "Cannot return null from a non-@Nullable @Provides method"),
                Preconditions.checkNotNull(this.appComponent.getSignInPreferences(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.getDataFetcher(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.getLoginManager(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.getBiometricAuthHelper(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(PatternLockLoginFragment patternLockLoginFragment) {
        injectPatternLockLoginFragment(patternLockLoginFragment);
    }

    /**
     * The presenter is written straight into the fragment's field through PatternLockInjector;
     * nothing else about the fragment changes.
     */
    private PatternLockLoginFragment injectPatternLockLoginFragment(PatternLockLoginFragment patternLockLoginFragment) {
        PatternLockInjector.injectPresenter(patternLockLoginFragment, createPresenter());
        return patternLockLoginFragment;
    }
}
