/*
 * Runs runtime permission requests for four groups: calendar, phone, storage and camera. Each
 * group has its own request code. The public request functions return true when they launched a
 * system request. The host activity forwards results to onPermissionsResult, which shows a
 * non-cancelable dialog if any permission in the result is still denied. That dialog lists
 * readable group names, and its OK button opens the app's details screen in system settings, using
 * a package name cached in this object when the dialog is built. Any context passed to request or
 * rationale calls must be an Activity, because those paths cast it.
 */
package com.meldenix.gold.common.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.meldenix.gold.common.R

object PermissionHelper {
    /**
     * Each array is requested together, as one group, in a single system dialog.
     */
    private val CALENDAR_PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    private val PHONE_PERMISSIONS = arrayOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
    private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    /**
     * These codes tie a result back to its group. onPermissionsResult ignores any other code.
     */
    private val CALENDAR_PERMISSION_REQUEST_CODE = 2000
    private val PHONE_PERMISSION_REQUEST_CODE = 1000
    private val STORAGE_PERMISSION_REQUEST_CODE = 3000
    private val CAMERA_PERMISSION_REQUEST_CODE = 4000

    /**
     * Returns true when, on API 23 or later, a rationale is due or any calendar permission is
     * denied. Example: READ granted and WRITE denied requests both and returns true. Below 23 it
     * returns false. Both checks run before the version test, so the Activity cast happens on
     * every version.
     */
    fun requestCalendarPermissions(context: Context): Boolean {
        val denied = anyPermissionDenied(context, CALENDAR_PERMISSIONS)
        val shouldRequest = shouldShowRationale(context, CALENDAR_PERMISSIONS)
        if (Build.VERSION.SDK_INT >= 23) {
            if (shouldRequest) {
                requestCalendarAccess(context)
                return true
            }
            if (denied) {
                requestCalendarAccess(context)
                return true
            }
        }
        return false
    }

    fun requestPhonePermissions(context: Context): Boolean {
        val denied = anyPermissionDenied(context, PHONE_PERMISSIONS)
        val shouldRequest = shouldShowRationale(context, PHONE_PERMISSIONS)
        if (Build.VERSION.SDK_INT >= 23) {
            if (shouldRequest) {
                requestPhoneAccess(context)
                return true
            }
            if (denied) {
                requestPhoneAccess(context)
                return true
            }
        }
        return false
    }

    /**
     * Unlike the calendar and phone variants, the checks sit inside the version test, so below 23
     * nothing is queried or cast.
     */
    fun requestStoragePermissions(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= 23) {
            val denied = anyPermissionDenied(context, STORAGE_PERMISSIONS)
            val shouldRequest = shouldShowRationale(context, STORAGE_PERMISSIONS)
            if (shouldRequest) {
                requestStorageAccess(context)
                return true
            }
            if (denied) {
                requestStorageAccess(context)
                return true
            }
        }
        return false
    }

    fun requestCameraPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= 23) {
            val denied = anyPermissionDenied(context, CAMERA_PERMISSIONS)
            val shouldRequest = shouldShowRationale(context, CAMERA_PERMISSIONS)
            if (shouldRequest) {
                requestCameraAccess(context)
                return true
            }
            if (denied) {
                requestCameraAccess(context)
                return true
            }
        }
        return false
    }

    private fun requestCalendarAccess(context: Context) {
        ActivityCompat.requestPermissions(context as Activity, CALENDAR_PERMISSIONS, CALENDAR_PERMISSION_REQUEST_CODE)
    }

    private fun requestPhoneAccess(context: Context) {
        ActivityCompat.requestPermissions(context as Activity, PHONE_PERMISSIONS, PHONE_PERMISSION_REQUEST_CODE)
    }

    private fun requestStorageAccess(context: Context) {
        ActivityCompat.requestPermissions(context as Activity, STORAGE_PERMISSIONS, STORAGE_PERMISSION_REQUEST_CODE)
    }

    private fun requestCameraAccess(context: Context) {
        ActivityCompat.requestPermissions(context as Activity, CAMERA_PERMISSIONS, CAMERA_PERMISSION_REQUEST_CODE)
    }

    /**
     * True as soon as one permission needs a rationale. An empty list gives false.
     */
    private fun shouldShowRationale(context: Context, list: Array<String>): Boolean {
        var res = false
        for (p in list) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, p)) {
                res = true
                break
            }
        }
        return res
    }

    /**
     * Stops at the first denied permission. An empty list counts as nothing denied.
     */
    private fun anyPermissionDenied(context: Context, list: Array<String>): Boolean {
        var res = false
        for (p in list) {
            if (isPermissionDenied(context, p)) {
                res = true
                break
            }
        }
        return res
    }

    private fun isPermissionDenied(context: Context, requestedPermission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, requestedPermission)==PackageManager.PERMISSION_DENIED
    }

    /**
     * The message is the settings prompt followed by one group name per line.
     */
    private fun showSettingsDialog(context: Context, list: Array<String>) {
        val names = buildDeniedPermissionNames(context, list)
        val join = TextUtils.join("\n", names)
        val tempContent = context.getString(R.string.permission_content_setting) + join
        // The package name is looked up only while the field still holds its initial value, then
        // reused by SettingsClickListener.
        if (cachedPackageName == "") {
            cachedPackageName = getAppPackageName(context)
        }
        AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title)
                .setMessage(tempContent)
                .setPositiveButton(R.string.app_ok,SettingsClickListener(context))
                .show()
    }

    /**
     * Re-checks the live permission state with checkSelfPermission instead of reading
     * grantResults. Any exception from the check or the dialog is caught here.
     */
    fun onPermissionsResult(context: Context, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (PHONE_PERMISSION_REQUEST_CODE == requestCode || CALENDAR_PERMISSION_REQUEST_CODE == requestCode || STORAGE_PERMISSION_REQUEST_CODE == requestCode || CAMERA_PERMISSION_REQUEST_CODE == requestCode) {
            try {
                val gotPermission = !anyPermissionDenied(context, permissions)
                if (!gotPermission) {
                    showSettingsDialog(context, permissions)
                }
            } catch (e: Exception) {

            }

        }
    }


    /**
     * Maps every permission in the list, granted or not, to its group label. Duplicates are
     * dropped, so CALL_PHONE plus READ_PHONE_STATE yields one phone entry. Permissions outside the
     * four groups add nothing.
     */
    private fun buildDeniedPermissionNames(context: Context, list: Array<String>): List<String> {
        val subList = ArrayList<String>()
        for (permission in list) {
            var name: String? = null
            when (permission) {
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE -> name = context.getString(R.string.permission_name_phone)
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> name = context.getString(R.string.permission_name_calendar)
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> name = context.getString(R.string.permission_name_storage)
                Manifest.permission.CAMERA -> name = context.getString(R.string.permission_name_carema)
            }

            if (name != null && !subList.contains(name)) {
                subList.add(name)
            }
        }
        return subList
    }

    private class SettingsClickListener(val context:Context) :DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Builds a package: URI from the cached name and opens that app's details screen in
            // system settings.
            val uri = Uri.parse("package:" + cachedPackageName)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            context.startActivity(intent)
        }

    }
    /**
     * Reads the package name from the package manager's info for this context. If the lookup
     * throws, the initial value is returned.
     */
    fun getAppPackageName(context: Context): String {
        var packageName = ""
        try {
            // ---get the package info---
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            packageName = pi.packageName
        } catch (e: Exception) {

        }

        return packageName
    }

    /**
     * Shared state between showSettingsDialog, which fills it, and SettingsClickListener, which
     * reads it.
     */
    private var cachedPackageName = ""

}
