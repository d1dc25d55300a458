package com.talvivex.android.libtc.permission;

/**
 * @hide
 * <p>
 * 对权限检测的回调接口
 */
public interface PermissionCallback {
    /**
     * 权限都被全部授予
     */
    void permissionAllGrant();

    /**
     * 在需要的情况下显示的权限考量
     */
    String permissionNeedRationaleText(int code, String permission);
}
