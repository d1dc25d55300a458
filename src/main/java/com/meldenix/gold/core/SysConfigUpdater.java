/*
 * Downloads the system configuration and spreads it across the app and its plugins. fetchSysConfig
 * subscribes to ConfigApi through RxSchedulers, sending a response to saveSysConfig and an error
 * to ErrorLogConsumer. saveSysConfig stores the whole response as JSON and copies single fields to
 * analytics, the data fetcher, the information plugin and both preference stores.
 * getCachedSysConfig reads that stored JSON back, and dispose cancels pending fetches.
 */
package com.meldenix.gold.core;

import android.text.TextUtils;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.data.local.InformationPreferences;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.analytics.AnalyticsInitializer;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.SysConfig;
import com.meldenix.gold.data.api.ConfigApi;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class SysConfigUpdater{

    private final ConfigApi sysConfigService;
    private final AppPreferences preferencesHelper;
    private final AnalyticsInitializer collectionHelper;
    private final DataFetcher dataFetcher;
    private final Gson gson;
    /**
     * Holds every fetch subscription so dispose can cancel them; clear leaves the container usable
     * for later fetches.
     */
    private final CompositeDisposable disposables;

    public SysConfigUpdater(ConfigApi sysConfigService, AppPreferences preferencesHelper, AnalyticsInitializer collectionHelper, DataFetcher dataFetcher, Gson gson) {
        this.sysConfigService = sysConfigService;
        this.preferencesHelper = preferencesHelper;
        this.collectionHelper = collectionHelper;
        this.dataFetcher = dataFetcher;
        this.gson = gson;
        disposables = new CompositeDisposable();
    }

    public void fetchSysConfig() {
        // Each call adds a new subscription, so overlapping calls can each save a response.
        disposables.add(sysConfigService.getSysConfig()
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe(new Consumer<ApiResponse<SysConfig>>() {
                    @Override
                    public void accept(ApiResponse<SysConfig> it) {
                        SysConfigUpdater.this.saveSysConfig(it);
                    }
                }, ErrorLogConsumer.INSTANCE));
    }

    private void saveSysConfig(ApiResponse<SysConfig> value) {
        // getCachedSysConfig parses the JSON written here with SysConfigTypeToken, so both must
        // keep to the same ApiResponse shape.
        String valueStr = gson.toJson(value);
        LogUtil.infoWithDetail("SysConfig",valueStr);
        preferencesHelper.setSystemConfig(valueStr);
        String senorAnalyticsUrl = value.getData().getSenorUrl();
        collectionHelper.setServerUrl(senorAnalyticsUrl);
        // A missing registration URL is passed on as an empty string.
        dataFetcher.setRegisterUrl(value.getData().getYwtAccountRegisterUrl()!=null?value.getData().getYwtAccountRegisterUrl():"");


        // Reaches into the information plugin's own component for its preference store.
        InformationPreferences preferences=InformationApplication.getInstance().getAppComponent().getDataStore();
        preferences.setForbiddenWords(value.getData().getForbiddenWords());
        preferencesHelper.setShowGodWealth(value.getData().isShowGodOfWealth());
        preferencesHelper.setGodWealthShareApi(value.getData().getGodOfWealthSharedUrl());

        // The same god-wealth share URL is written to both the app preferences and the sign-in
        // plugin's preferences.
        SignInPreferences signInPreferences = SignInApplication.getInstance().getAppComponent().getSignInPreferences();
        signInPreferences.setGodWealthShareApi(value.getData().getGodOfWealthSharedUrl());


    }

    public void dispose() {
        disposables.clear();
    }

    public SysConfig getCachedSysConfig() {
        SysConfig finalValue=null;
        // Returns null when nothing has been saved yet.
        if(!TextUtils.isEmpty(preferencesHelper.getSystemConfig())) {
            // A fresh Gson is used here, not the injected one.
            Gson valueGson = new Gson();
            ApiResponse<SysConfig> baseModel = valueGson.fromJson(preferencesHelper.getSystemConfig(), new SysConfigTypeToken().getType());
            finalValue = baseModel.getData();
        }

        return finalValue;
    }

}
