/*
 * Wraps UpdateApi for the version check and adds the fixed platform argument "Android". The
 * Flowable is returned unchanged, so threading and subscription are left to the caller.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.api.UpdateApi;
import com.meldenix.gold.data.model.VersionInfo;

// 检查应用的版本资料库
class AppVersionRepository {
    private UpdateApi dataSource;

    // 检查应用的版本资料库构造
    AppVersionRepository(UpdateApi dataSource) {
        this.dataSource = dataSource;
    }

    // 取得应用程序的版本流
    io.reactivex.Flowable<ApiResponse<VersionInfo>> fetchAppVersion(String version) {
        return dataSource.checkUpdate(version, "Android");
    }
}
