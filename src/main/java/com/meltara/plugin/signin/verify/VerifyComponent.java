/*
 * Hand-built dependency graph for the verify screen: the Builder requires both a VerifyModule and
 * a SignInComponent. Each inject call builds a new VerifyPresenter from the module's view and a
 * new VerifyRepository fed by four services from the app component, then stores that presenter on
 * the activity.
 */
package com.meltara.plugin.signin.verify;

import com.meltara.plugin.signin.di.component.SignInComponent;

import dagger.internal.Preconditions;

public final class VerifyComponent implements ActivityInjector {
	private VerifyModule viewModule;

	private SignInComponent appComponent;

	private VerifyComponent(VerifyComponent.Builder builder) {
		this.initialize(builder);
	}

	public static VerifyComponent.Builder builder() {
		return new VerifyComponent.Builder();
	}

	private VerifyRepository createRepository() {
		// Each service from the app component is checked; a null return throws a
		// NullPointerException with the given message instead of reaching the repository.
		return new VerifyRepository(Preconditions.checkNotNull(this.appComponent.getLoginManager(), "Cannot return null from a non-@Nullable component method"),
				Preconditions.checkNotNull(this.appComponent.getDataFetcher(), "Cannot return null from a non-@Nullable component method"),
				Preconditions.checkNotNull(this.appComponent.getSignInPreferences(), "Cannot return null from a non-@Nullable component method"),
				Preconditions.checkNotNull(this.appComponent.getBiometricAuthHelper(), "Cannot return null from a non-@Nullable component method"));
	}

	private VerifyPresenter createPresenter() {
		// Constructing the presenter also registers it on the view through setPresenter.
		return new VerifyPresenter(Preconditions.checkNotNull(this.viewModule.provideView(), "Cannot return null from a non-@Nullable @Provides method"), this.createRepository());
	}

	private void initialize(final VerifyComponent.Builder builder) {
		this.viewModule = builder.viewModule;
		this.appComponent = builder.appComponent;
	}

	@Override
	public void inject(VerifyActivity activity) {
		this.injectActivity(activity);
	}

	private VerifyActivity injectActivity(VerifyActivity activity) {
		// A fresh presenter is made per call, so injecting twice replaces the earlier one.
		PresenterInjector.injectPresenter(activity, createPresenter());
		return activity;
	}

	public static final class Builder {
		private VerifyModule viewModule;
		private SignInComponent appComponent;

		private Builder() {
		}

		/**
		 * Both setters must be called first; whichever value is missing is named in the
		 * IllegalStateException.
		 */
		public ActivityInjector build() {
			if (viewModule == null) {
				throw new IllegalStateException(VerifyModule.class.getCanonicalName() + " must be set");
			}
			if (appComponent == null) {
				throw new IllegalStateException(SignInComponent.class.getCanonicalName() + " must be set");
			}
			return new VerifyComponent(this);
		}

		public VerifyComponent.Builder viewModule(VerifyModule module) {
			// Null is rejected here, before build runs.
			this.viewModule = Preconditions.checkNotNull(module);
			return this;
		}

		public VerifyComponent.Builder appComponent(SignInComponent component) {
			this.appComponent = Preconditions.checkNotNull(component);
			return this;
		}
	}
}
