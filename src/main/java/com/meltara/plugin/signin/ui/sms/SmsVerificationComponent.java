/*
 * Hand-built Dagger component for the SMS verification screen. The Builder requires a
 * SignInComponent and defaults the ApiModule; initialize then chains a Retrofit provider backed by
 * that component into a cached LoginApi provider. Each inject call builds a new
 * SmsVerificationPresenter with a fresh SmsRepository over that shared LoginApi, plus the context,
 * biometric helper, data fetcher and login manager taken from the app component, and stores it on
 * the activity.
 */
package com.meltara.plugin.signin.ui.sms;

import com.meltara.plugin.signin.api.LoginApi;
import com.meltara.plugin.signin.di.component.SignInComponent;

import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class SmsVerificationComponent implements SmsComponent {
   private Provider<Retrofit> retrofitProvider;
   /**
    * Supplies the LoginApi despite its name; it is shared by every repository this component
    * creates.
    */
   private Provider<LoginApi> presenterProvider;
   private SignInComponent appComponent;

   private SmsVerificationComponent(SmsVerificationComponent.Builder builder) {
      this.initialize(builder);
   }

   public static SmsVerificationComponent.Builder builder() {
      return new SmsVerificationComponent.Builder();
   }

   private SmsRepository createRepository() {
      return new SmsRepository(this.presenterProvider.get());
   }

   private SmsVerificationPresenter createPresenter() {
      // Each dependency from the app component is null-checked, so a null there makes injection
      // fail with a NullPointerException carrying the given message.
      return new SmsVerificationPresenter(Preconditions.checkNotNull(this.appComponent.getContext(), "Cannot return null from a non-@Nullable component method"), this.createRepository(), Preconditions.checkNotNull(this.appComponent.getBiometricAuthHelper(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.appComponent.getDataFetcher(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.appComponent.getLoginManager(), "Cannot return null from a non-@Nullable component method"));
   }

   private void initialize(final SmsVerificationComponent.Builder builder) {
      this.appComponent = builder.appComponent;
      // RetrofitProvider asks the app component for Retrofit on every get, but the DoubleCheck
      // wrapper means that happens only on the first LoginApi request.
      this.retrofitProvider = new SmsVerificationComponent.RetrofitProvider(builder.appComponent);
      // The LoginApi factory is wrapped by DoubleCheck.provider before use.
      this.presenterProvider = dagger.internal.DoubleCheck.provider(ApiServiceFactory.create(builder.apiModule, this.retrofitProvider));
   }

   @Override
   public void inject(SmsVerificationActivity activity) {
      this.injectActivity(activity);
   }

   private SmsVerificationActivity injectActivity(SmsVerificationActivity instance) {
      PresenterInjector.setPresenter(instance, this.createPresenter());
      return instance;
   }

   public static final class Builder {
      private SignInComponent appComponent;
      private ApiModule apiModule;

      private Builder() {
      }

      public SmsComponent build() {
         // A missing ApiModule is created here, but a missing app component makes build throw
         // IllegalStateException.
         if(this.apiModule == null) {
            this.apiModule = new ApiModule();
         }

         if(this.appComponent == null) {
            throw new IllegalStateException(SignInComponent.class.getCanonicalName() + " must be set");
         } else {
            return new SmsVerificationComponent(this);
         }
      }

      public SmsVerificationComponent.Builder appComponent(SignInComponent appComponent) {
         // Null is rejected here at once rather than at build time.
         this.appComponent = Preconditions.checkNotNull(appComponent);
         return this;
      }
   }

   private static class RetrofitProvider implements Provider<Retrofit> {
      private final SignInComponent appComponent;

      RetrofitProvider(SignInComponent component) {
         this.appComponent = component;
      }

      @Override
      public Retrofit get() {
         return Preconditions.checkNotNull(this.appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
      }
   }
}
