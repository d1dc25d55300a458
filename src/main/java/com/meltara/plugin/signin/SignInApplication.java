/*
 * Application subclass that, when the process starts, stores itself in a static field and builds
 * the injection component from a sign-in module wrapping this context plus a network module. It
 * then initializes the sign-in helper that the component supplies. Other code reaches the
 * component through the static accessors.
 */
package com.meltara.plugin.signin;

import android.app.Application;
import android.content.Context;

import com.meltara.plugin.signin.di.component.DaggerSignInComponent;
import com.meltara.plugin.signin.di.component.SignInComponent;
import com.meltara.plugin.signin.di.module.NetworkModule;
import com.meltara.plugin.signin.di.module.SignInModule;
import com.meldenix.gold.common.util.LogUtil;

public  class SignInApplication extends Application {

  private static Context instance;
  private SignInComponent appComponent;

  @Override public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
  }


  @Override public void onCreate() {
    super.onCreate();
    LogUtil.info("SignInApplication onCreate");
    instance = this;
    appComponent = DaggerSignInComponent.builder()
        .signInModule(new SignInModule(this))
        .networkModule(new NetworkModule())
        .build();
    appComponent.getSignInHelper().init();
  }


  /**
   * The context argument is unused. Both overloads return the static instance, which is null until
   * onCreate has assigned it.
   */
  public static SignInApplication getInstance(Context context) {
    return (SignInApplication) instance;
  }

  public static SignInApplication getInstance() {
    return (SignInApplication) instance;
  }

  public SignInComponent getAppComponent() {
    return appComponent;
  }
}
