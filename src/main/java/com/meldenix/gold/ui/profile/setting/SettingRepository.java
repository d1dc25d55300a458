/*
 * Serves both settings screens with RxJava Flowables covering the push switches, local
 * preferences, the cache and the account's server settings. Local values go through the injected
 * PushManager, AppPreferences and CacheManager. The account number always comes from the sign-in
 * plugin's stored last input account. Server calls go through MainApi: syncSettings and
 * updateReminderSetting read or write the transaction switch and copy it into PushManager, logout
 * starts its request in the background, and fetchSetting returns the account info. Most methods
 * build a stream that does nothing until subscribed; setPushSwitch, setBackOnlineTime and logout
 * instead act at call time.
 */
package com.meldenix.gold.ui.profile.setting;

import android.content.Context;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.core.CacheManager;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.local.HomeDatabase;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.data.model.MobileRequest;
import com.meldenix.gold.data.model.SettingStatus;
import com.meldenix.gold.push.PushManager;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Backs both settings screens. The four public fields are set by the component after construction,
 * and their getters throw UninitializedPropertyAccessException until then.
 */
public final class SettingRepository {
    /**
     * Set by SettingRepository_MembersInjector after construction. It is read through
     * getPreferencesHelper and directly in setBackOnlineTime.
     */
    public AppPreferences preferencesHelper;
    /**
     * Drives the news and trade push switches; every push read and write in this class goes
     * through it.
     */
    public PushManager cmbPushManager;
    public HomeDatabase homeDatabase;
    /**
     * Backs getCacheSize and clearCache, both of which are called with this repository's context.
     */
    public CacheManager cacheDataManager;
    /**
     * Used for every server call; it is set once in the constructor.
     */
    private final MainApi profileService;
    /**
     * Passed to CacheManager when reading the cache size and when clearing the cache.
     */
    private final Context context;

    /**
     * Lets the inner callbacks reach the private context.
     */
    public static final Context getContext(SettingRepository repository) {
        return repository.context;
    }

    public SettingRepository(MainApi profileService, Context context) {
        // A null argument fails here, before any field is set.
        Intrinsics.checkParameterIsNotNull(profileService, "profileService");
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.profileService = profileService;
        this.context = context;
    }

    public final AppPreferences getPreferencesHelper() {
        // Reading the field into a local first lets one null check guard the same value that is
        // returned.
        AppPreferences preferencesHelper = this.preferencesHelper;
        if (preferencesHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
        }

        return preferencesHelper;
    }

    public final PushManager getPushManager() {
        PushManager pushManager = this.cmbPushManager;
        if (pushManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cmbPushManager");
        }

        return pushManager;
    }

    public final CacheManager getCacheDataManager() {
        CacheManager cacheManager = this.cacheDataManager;
        if (cacheManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cacheDataManager");
        }

        return cacheManager;
    }

    /**
     * Emits exactly one SettingStatus and then completes. For example, news push on, trade push
     * off and a stored time of 5 give ("on", "off", 5, mobile).
     */
    public final Flowable<SettingStatus> loadSettingData() {
        // Seeding with a single "" defers the reads to subscription time, so each subscriber sees
        // the current push switches and preferences. The seed value itself is ignored.
        Flowable flowable = Flowable.just("").map((Function) new Function() {
            @Override
            public Object apply(Object o) {
                // The cast is to String because the seed is ""; beyond the non-null check, the
                // value is ignored.
                return toSettingStatus((String) o);
            }

            public final SettingStatus toSettingStatus(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Both switch states are read from PushManager at subscription, and the stored
                // back-online time is boxed for the third field.
                String newsPush = SettingRepository.this.getPushManager().isNewsPushEnabled() ? "on" : "off";
                String tradePush = SettingRepository.this.getPushManager().isTradePushEnabled() ? "on" : "off";
                int backOnlineTime = SettingRepository.this.getPreferencesHelper().getBackOnlineTime();
                // The account comes from the sign-in plugin's application singleton, not from this
                // repository's injected fields.
                SignInApplication application = SignInApplication.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(application, "SignInApplication.get()");
                SignInPreferences signInPreferences = application.getAppComponent().getSignInPreferences();
                Intrinsics.checkExpressionValueIsNotNull(signInPreferences, "SignInApplication.get().\u2026onent.preferencesHelper()");
                // Unlike fetchSetting, this method does not null-check the account.
                String mobile = signInPreferences.getLastInputAccount();
                return new SettingStatus(newsPush, tradePush, Integer.valueOf(backOnlineTime), mobile);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.just(\"\")\n      \u2026mobile)\n                }");
        return flowable;
    }

    /**
     * The account is read when syncSettings is called, not at subscription, so a stream that is
     * already built does not pick up a later account change.
     */
    public final Flowable<SettingStatus> syncSettings() {
        SignInApplication application = SignInApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "SignInApplication.get()");
        SignInPreferences signInPreferences = application.getAppComponent().getSignInPreferences();
        Intrinsics.checkExpressionValueIsNotNull(signInPreferences, "SignInApplication.get().\u2026onent.preferencesHelper()");
        String mobile = signInPreferences.getLastInputAccount();
        // Only the server's transaction value is applied locally, with the second flag true, and a
        // null value leaves trade push unchanged. Subscribers then receive loadSettingData's local
        // read, not the server status.
        Flowable flowable = profileService.getNotifySwitcher(mobile).map((Function) SettingDataExtractor.instance).doOnNext((Consumer) new Consumer() {
            @Override
            public void accept(Object o) {
                handleStatus((SettingStatus) o);
            }

            public final void handleStatus(SettingStatus status) {
                // A status with no transaction value changes nothing here but still leads to the
                // local reload below.
                if (status.getTransaction() != null) {
                    // For example, transaction "on" calls setTradePush(true, true), and "off" or
                    // any other string calls setTradePush(false, true).
                    SettingRepository.this.getPushManager().setTradePush(Intrinsics.areEqual((Object) status.getTransaction(), (Object) "on"), true);
                }
            }
        }).flatMap((Function) new Function() {
            @Override
            public Object apply(Object o) {
                return toFlowable((SettingStatus) o);
            }

            public final Flowable toFlowable(SettingStatus it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The server status passed in is ignored; one local SettingStatus follows each
                // server emission.
                return SettingRepository.this.loadSettingData();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(flowable, "profileService\n         \u2026Local()\n                }");
        return flowable;
    }

    /**
     * Repeats getPushManager's unset check inline, so an unset push manager throws before the
     * switch changes.
     */
    public final Flowable<Boolean> setPushSwitch(boolean check) {
        PushManager pushManager = this.cmbPushManager;
        if (pushManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cmbPushManager");
        }

        // Mask 2 defaults the second argument, so the false passed here is ignored and
        // setNewsPush's own default applies. Nothing is sent to the server.
        PushManager.setNewsPush$default(pushManager, check, false, 2, null);
        // Echoes the requested value back to the caller; the switch was already changed at call
        // time.
        Flowable flowable = Flowable.just(Boolean.valueOf(check));
        Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.just(check)");
        return flowable;
    }

    public final Flowable<Integer> setBackOnlineTime(int time) {
        AppPreferences preferencesHelper = this.preferencesHelper;
        if (preferencesHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
        }

        // Stored before the Flowable is built, so the value is saved even if nobody subscribes.
        // There is no range check.
        preferencesHelper.setBackOnlineTime(time);
        // Echoes the stored value, so setBackOnlineTime(10) emits 10.
        Flowable flowable = Flowable.just(Integer.valueOf(time));
        Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.just(time)");
        return flowable;
    }

    /**
     * on is final so that the doOnNext callback can read it later.
     */
    public final Flowable<Boolean> updateReminderSetting(final boolean on) {
        // The requested state goes in the second constructor slot, the same slot that
        // loadSettingData fills with the trade push flag.
        SettingStatus status = new SettingStatus(null, on ? "on" : "off", null, null);
        SignInApplication application = SignInApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "SignInApplication.get()");
        SignInPreferences signInPreferences = application.getAppComponent().getSignInPreferences();
        Intrinsics.checkExpressionValueIsNotNull(signInPreferences, "SignInApplication.get().\u2026onent.preferencesHelper()");
        // Only transaction and mobile are sent; the other fields stay null.
        status.setMobile(signInPreferences.getLastInputAccount());
        // Nothing is sent until subscription. If the call or either mapper fails, doOnNext never
        // runs, so the local trade switch keeps its old value.
        Flowable flowable = profileService.updateNotifySwitcher(status).map((Function) SettingResultExtractor.instance).map((Function) TransactionOnFilter.instance)
                .doOnNext((Consumer) new Consumer() {
            @Override
            public void accept(Object o) {
                // After this side effect, the incoming Boolean passes on to subscribers unchanged.
                handleResult((Boolean) o);
            }

            public final void handleResult(Boolean result) {
                // The local switch follows the requested value, not the Boolean the result was
                // mapped to, and uses the same mask 2 default.
                PushManager.setTradePush$default(SettingRepository.this.getPushManager(), on, false, 2, null);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(flowable, "profileService.updateSet\u2026ion(on)\n                }");
        return flowable;
    }

    public final Flowable<Boolean> clearCache() {
        // The clear runs on each subscription, not at call time. It emits true unless clearCache
        // throws.
        Flowable flowable = Flowable.fromCallable((Callable) new Callable() {
            @Override
            public Object call() {
                return clear();
            }

            public final boolean clear() {
                // Runs on whatever scheduler the subscriber uses, because no scheduler is applied
                // here, unlike in fetchSetting.
                SettingRepository.this.getCacheDataManager().clearCache(SettingRepository.getContext(SettingRepository.this));
                // The value never changes; a failure reaches subscribers only as an error signal
                // from fromCallable.
                return true;
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.fromCallable {\n\u2026omCallable true\n        }");
        return flowable;
    }

    public final Flowable<String> getCacheSize() {
        // Works like clearCache: the size string is read from CacheManager each time someone
        // subscribes, and an exception from getCacheSize becomes an error signal.
        Flowable flowable = Flowable.fromCallable((Callable) new Callable() {
            @Override
            public Object call() throws Exception {
                return readCacheSize();
            }

            public final String readCacheSize() throws Exception {
                return SettingRepository.this.getCacheDataManager().getCacheSize(SettingRepository.getContext(SettingRepository.this));
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.fromCallable {\n\u2026heSize(context)\n        }");
        return flowable;
    }

    public final Flowable<Boolean> logout() {
        SignInApplication application = SignInApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "SignInApplication.get()");
        LoginManager loginManager = application.getAppComponent().getLoginManager();
        SignInApplication signInApplication = SignInApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(signInApplication, "SignInApplication.get()");
        DataFetcher loginSession = signInApplication.getAppComponent().getDataFetcher();
        // Subscribed here, with errors going to ErrorConsumer. The local logout does not wait for
        // this request, and the token is read before loginManager.logout() runs.
        profileService.logout(loginSession.getToken()).compose(RxSchedulers.applyFlowableSchedulers()).subscribe((Consumer) NoOpStringConsumer.instance, (Consumer) ErrorConsumer.instance);
        // Runs on the calling thread right after the request is started, before the returned
        // Flowable is subscribed.
        loginManager.logout();
        // Always true, whatever the server call does.
        Flowable flowable = Flowable.just(Boolean.valueOf(true));
        Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.just(true)");
        return flowable;
    }

    public final Flowable<AccountInfo> fetchSetting() {
        SignInApplication application = SignInApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "SignInApplication.get()");
        SignInPreferences signInPreferences = application.getAppComponent().getSignInPreferences();
        Intrinsics.checkExpressionValueIsNotNull(signInPreferences, "SignInApplication.get().\u2026onent.preferencesHelper()");
        String mobile = signInPreferences.getLastInputAccount();
        // Created before the check below, but it is only filled and sent once the account is known
        // to be non-null.
        MobileRequest request = new MobileRequest();
        // Fails fast when no last input account is stored, before any request is built.
        Intrinsics.checkExpressionValueIsNotNull(mobile, "mobile");
        request.setMobile(mobile);
        // The saveSetting response passes through the shared scheduler transformer and then
        // through ProfileDataExtractor, so subscribers receive the AccountInfo that the extractor
        // yields.
        Flowable flowable = profileService.saveSetting(request).compose(RxSchedulers.applyFlowableSchedulers()).map((Function) ProfileDataExtractor.instance);
        Intrinsics.checkExpressionValueIsNotNull(flowable, "profileService.setting(r\u2026         .map { it.data }");
        return flowable;
    }
}
