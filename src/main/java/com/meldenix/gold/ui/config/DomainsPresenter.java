/*
 * Resolves the API domain for a chosen environment and project id, saves the choice, and sends the
 * user onward. For prod, switchEnvironment builds a fixed response; otherwise it fetches the
 * domain through a Retrofit client created for that call. Both paths end in handleSuccess, and
 * request errors end in handleError. handleSuccess writes the preferences and the global
 * AppConstants domain and environment type, picks the welcome or main screen, and pushes the
 * domain to the information plugin's preferences. Pending requests live in a CompositeDisposable
 * that detachView clears.
 */
package com.meldenix.gold.ui.config;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.data.local.InformationPreferences;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.AppConstants;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.data.api.DomainApi;
import com.meldenix.gold.data.interceptor.SignatureInterceptor;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.Domains;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DomainsPresenter extends DomainsContract.Presenter {
    public static final Companion Companion = new Companion(null);
    private final AppPreferences preferencesHelper;
    private final Gson gson;
    /**
     * Holds in-flight domain requests so detachView can dispose of them.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Static bridges that let the anonymous consumers reach the private handlers.
     */
    public static final void handleSuccessResult(DomainsPresenter presenter, ApiResponse<Domains> response, String projectId, String env) {
        presenter.handleSuccess(response, projectId, env);
    }

    public static final void handleFailureResult(DomainsPresenter presenter, Throwable e) {
        presenter.handleError(e);
    }

    public DomainsPresenter(AppPreferences preferencesHelper, Gson gson) {
        Intrinsics.checkParameterIsNotNull(preferencesHelper, "preferencesHelper");
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        this.preferencesHelper = preferencesHelper;
        this.gson = gson;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void switchEnvironment(final String projectId, final String env) {
        Intrinsics.checkParameterIsNotNull(projectId, "projectId");
        Intrinsics.checkParameterIsNotNull(env, "env");
        // prod skips both the network call and the loading spinner and goes straight to
        // handleSuccess with a fixed domain.
        if (Intrinsics.areEqual((Object) env, (Object) "prod")) {
            // Production uses a fixed domain, no lookup needed
            ApiResponse<Domains> response = new ApiResponse<>();
            response.setData(new Domains("api-gateway.example/"));
            this.handleSuccess(response, projectId, env);

        } else {
            DomainsContract.View view = this.getView();
            if (view != null) {
                view.showLoading();
            }

            // A new client and Retrofit instance is built on each call because the base URL
            // depends on env; SignatureInterceptor is applied to requests from this client.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

            clientBuilder.addInterceptor((Interceptor) (new SignatureInterceptor()));
            String baseUrl;
            // dmz_dev and dmz each have their own lookup base URL; st, uat, dev and any other
            // value share the default one.
            switch (env) {
                case "dmz_dev":
                    baseUrl = "http://api-gateway-test.example/api/";
                    break;
                case "dmz":
                    baseUrl = "http://api-gateway-uat.example/api/";
                    break;
                default:
                    baseUrl = "http://api-gateway-uat-internal.example/api/";
            }

            Retrofit retrofit = (new Retrofit.Builder()).baseUrl(baseUrl).client(clientBuilder.build()).addCallAdapterFactory((CallAdapter.Factory) (RxJava2CallAdapterFactory.create())).addConverterFactory((Converter.Factory) (GsonConverterFactory.create(this.gson))).build();
            // Both projectId and env are sent to getDomains. The subscription is added to
            // disposables, so a detach before the reply drops the result.
            this.disposables.add(retrofit.create(DomainApi.class).getDomains(projectId, env).compose(RxSchedulers.applyFlowableSchedulers()).subscribe((Consumer) (new Consumer() {
                @Override
                public void accept(Object value) {
                    this.accept((ApiResponse<Domains>) value);
                }

                public final void accept(ApiResponse<Domains> it) {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    DomainsPresenter.handleSuccessResult(DomainsPresenter.this, it, projectId, env);
                }
            }), (Consumer) (new Consumer() {
                @Override
                public void accept(Object value) {
                    this.accept((Throwable) value);
                }

                public final void accept(Throwable it) {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    DomainsPresenter.handleFailureResult(DomainsPresenter.this, it);
                }
            })));
        }
    }

    /**
     * Example: env "uat", project "P1819311", not a first open and welcome version 2. Preferences
     * store both values, environmentType becomes "dimo_uat", and the main screen opens. With
     * version 1, or on a first open, the welcome screen opens instead.
     */
    private final void handleSuccess(ApiResponse<Domains> response, String projectId, String env) {
        DomainsContract.View view = this.getView();
        if (view != null) {
            view.hideLoading();
        }

        this.preferencesHelper.setDomainsEnv(env);
        this.preferencesHelper.setDomainsProjectId(projectId);
        // getData is dereferenced without a check, so a response with no data throws here, after
        // loading is hidden and the preferences are saved.
        AppConstants.domain = response.getData().getDomain();
        this.updateEnvironmentType(projectId, env);
        int welcomePageVersion = this.preferencesHelper.getWelcomePageVersion();
        if (!this.preferencesHelper.isFirstOpenWelcomePage() && 2 <= welcomePageVersion) {
            view = this.getView();
            if (view != null) {
                view.navigateToMain();
            }
        } else {
            view = this.getView();
            if (view != null) {
                view.navigateToWelcome();
            }
        }
        // The plugin endpoint is set after navigation is requested, and this runs even when no
        // view is attached.
        InformationApplication application = InformationApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "InformationApplication.get()");
        InformationPreferences informationPreferences = application.getAppComponent().getDataStore();
        Intrinsics.checkExpressionValueIsNotNull(informationPreferences, "InformationApplication.g…onent.preferencesHelper()");
        informationPreferences.setHttpEndpoint(AppConstants.domain);
    }

    /**
     * Hides the spinner and shows the error message as a toast. A null message shows the text
     * "null", and any exception from showToast is swallowed.
     */
    private final void handleError(Throwable err) {
        DomainsContract.View view = this.getView();
        if (view != null) {
            view.hideLoading();
        }

        try {
            DomainsContract.View currentView = this.getView();
            if (currentView != null) {
                currentView.showToast(String.valueOf(err.getMessage()));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Example: prod gives "prod"; T19L0981 with dev gives "T19L0981_dev"; P1819311 with dmz gives
     * "dimo_dmz". Any other project id leaves environmentType at its previous value, and that is
     * what the log line prints.
     */
    private final void updateEnvironmentType(String projectId, String env) {
        if (Intrinsics.areEqual((Object) env, (Object) "prod")) {
            AppConstants.environmentType = env;
        } else {
            switch (projectId) {
                case "T19L0981":
                    AppConstants.environmentType = "T19L0981_" + env;
                    break;

                case "P1819311":
                    AppConstants.environmentType = "dimo_" + env;
                    break;
            }
            LogUtil.infoDetail("DomainsPresenter", "CmbConstant.environmentType==" + AppConstants.environmentType);
        }
    }

    @Override
    public void detachView() {
        // Clears pending domain requests after the base detach, so late responses never call into
        // the detached view.
        super.detachView();
        this.disposables.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
