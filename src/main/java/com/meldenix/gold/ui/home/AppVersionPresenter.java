/*
 * Checks whether a newer app version exists and, when it should be shown, hands it to the attached
 * home view. checkAppVersion sends the current version through the repository. handleResponse
 * stores the result in ApkDownloadHelper.updateInfo and compares it with the version saved in
 * preferences. Failures go to ExceptionUtil through ErrorConsumer. preferencesHelper is set after
 * construction and must be in place before a response arrives.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.VersionInfo;
import com.meldenix.gold.fragment.ApkDownloadHelper;

import java.util.Objects;

// 检查应用版本
public final class AppVersionPresenter extends BasePresenter<HomeView> {
    private final AppVersionRepository repository;
    private boolean versionChecked;
    private final String currentVersion;

    public AppPreferences preferencesHelper;

    public AppVersionPresenter(AppVersionRepository repository) {
        this.repository = repository;
        this.currentVersion = "2.5.1";
    }

    public void checkAppVersion() {
        if (!versionChecked) {
            // versionChecked is set only in handleResponse. A failed request therefore leaves it
            // false, so a later call retries. Two calls made before the first reply both send a
            // request.
            repository.fetchAppVersion(currentVersion)
                    .compose(RxSchedulers.applyFlowableSchedulers())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object response) {
                            handleResponse((ApiResponse<VersionInfo>) response);
                        }
                    }, ErrorConsumer.INSTANCE);
        }
    }

    private void handleResponse(ApiResponse<VersionInfo> response) {
        versionChecked = true;
        if (response != null) {
            VersionInfo appVersionModel = response.getData();
            if (appVersionModel != null) {
                // This is stored before the view check, so it is kept even when no view is
                // attached.
                ApkDownloadHelper.updateInfo = appVersionModel;
                if (isViewAttached()) {
                    String latestVersion = appVersionModel.getVersion();
                    // Objects.equals treats a null force flag as false. Example: latest 2.6.0 with
                    // 2.6.0 stored prompts only when the flag is true; with 2.5.0 stored it
                    // prompts regardless of the flag.
                    String lastVersion = preferencesHelper.getLastAppUpdateVersion();

                    // 强制更新或版本与已记录的不同时提示
                    if (Objects.equals(appVersionModel.getForceUpdate(), true)
                            || !Objects.equals(latestVersion, lastVersion)) {
                        LogUtil.info("AppVersionPresenter, appVersionModel:" + appVersionModel);
                        HomeView view = getView();
                        if (view != null) {
                            view.showAppVersion(appVersionModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * This is a shared stateless instance that casts each error to Throwable and passes it to
     * ExceptionUtil.
     */
    static final class ErrorConsumer<T> implements io.reactivex.functions.Consumer {
        public static final ErrorConsumer INSTANCE = new ErrorConsumer<>();

        @Override
        public void accept(Object result) {
            this.logError((Throwable) result);
        }

        public final void logError(Throwable throwable) {
            ExceptionUtil.handleException(throwable);
        }
    }
}
