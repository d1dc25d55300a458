/*
 * Checks runtime permissions for an activity and asks for the denied ones. check collects the
 * ungranted permissions, then walks them in order, showing a rationale dialog where the system
 * flags one and moving on only when its button is pressed. After the last it sends one system
 * request for the whole denied set. When nothing is denied, the callback's permissionAllGrant runs
 * instead. Rationale text and the all-granted notice come from the callback set through
 * setPermissionCheckResult, so it should be set before check.
 */
package com.talvivex.android.libtc.permission;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.talvivex.android.applib.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 * <p>
 * 用于权限检测和授权
 */
public class PermissionChecker {
    /**
     * Passed to toArray only as a type hint; being shorter than any non-empty list, it makes
     * toArray allocate a new array, e.g. String[2] for two denied permissions.
     */
    private static final String[] EMPTY = new String[0];
    private AppCompatActivity activity;
    private PermissionCallback callback;

    public PermissionChecker(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 弹出 权限使用说明对话框
     * <p>
     * 说明文字为空时直接回调 l
     * <p>
     * 弹出对话框需要 AppCompat
     */
    private void showRationaleDialog(int code, String per, DialogInterface.OnClickListener l) {
        if (callback != null) {
            String text = callback.permissionNeedRationaleText(code, per);
            // The caller's continuation lives in l, so with empty text it runs at once instead of
            // waiting for a button press.
            if (TextUtils.isEmpty(text)) {
                if (l != null) {
                    // The dialog argument is null here, so any listener passed in must accept a
                    // null dialog.
                    l.onClick(null, 0);
                }
            } else {
                new AlertDialog.Builder(activity)
                        .setMessage(text)
                        .setPositiveButton(R.string.confirm, l)
                        .create()
                        .show();
            }
        }
    }

    /**
     * 从 pers 的 index 开始检查, 如果需要就弹出对话框
     * <p>
     * 此方法使用递归进行逐一权限检验
     *
     * @param pers     需要检测的权限
     * @param code     用于权限返回
     * @param index    开始检验的权限索引
     * @param complete 全部检验之后的回调
     */
    private void requestPermissionsFrom(int code, String[] pers, int index, Runnable complete) {
        // Base case: with two permissions, index 2 ends the walk and runs complete.
        if (index >= pers.length) {
            complete.run();
        } else {
            final String per = pers[index];
            final int next = index + 1;

            // Only permissions the system flags for a rationale get a dialog; the rest advance
            // straight away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, per)) {
                if (callback != null) {
                    showRationaleDialog(code, per, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            // The next step starts from the click handler, so the walk spans
                            // several dialog presses rather than one call stack.
                            requestPermissionsFrom(code, pers, next, complete);
                        }
                    });
                }
            } else {
                requestPermissionsFrom(code, pers, next, complete);
            }
        }
    }

    /**
     * 检测该权限是否已经得到
     * <p>
     * 注意:会自动去掉无需检验的权限
     */
    public void check(final String[] pers, final int code) {
        if (activity == null) {
            throw new IllegalStateException("check first.");
        }

        // pers.length is the upper bound on denied entries, so the list never grows.
        final List<String> deniedList = new ArrayList<>(pers.length);

        for (String per : pers) {
            if (ActivityCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(per);
            }
        }

        if (deniedList.size() > 0) {
            final String[] array = deniedList.toArray(EMPTY);
            requestPermissionsFrom(code, array, 0, new Runnable() {
                @Override
                public void run() {
                    // One request covers every denied permission; the system reports the outcome
                    // to the activity under this code.
                    ActivityCompat.requestPermissions(activity, array, code);
                }
            });
        } else {
            if (callback != null) {
                callback.permissionAllGrant();
            }
        }
    }

    /**
     * Shows a rationale for each ungranted permission from index onward, whether or not the system
     * flags it, and makes no request itself; complete runs after the last one.
     */
    public void forceShowRationaleDialog(final int code, final String[] pers, int index, Runnable complete) {
        if (index >= pers.length) {
            complete.run();
        } else {
            final String per = pers[index];
            final int next = index + 1;

            if (ActivityCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                showRationaleDialog(code, per, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        forceShowRationaleDialog(code, pers, next, complete);
                    }
                });
            } else {
                forceShowRationaleDialog(code, pers, next, complete);
            }
        }
    }

    /**
     * 设置权限检查结果回调
     */
    public void setPermissionCheckResult(PermissionCallback callback) {
        this.callback = callback;
    }
}
