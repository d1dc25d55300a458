/*
 * Tells whether code runs in the main process by comparing the package name with this process's
 * name, which is looked up from ActivityManager and cached.
 */
package com.meldenix.gold.core

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessChecker {
    @Volatile
    private var processName = ""
    fun isMainProcess(ctx: Context): Boolean {
        return ctx.packageName == getProcessName(ctx)
    }

    private fun getProcessName(context: Context): String {
        if (processName.isEmpty()) {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfos = activityManager.getRunningAppProcesses()
            val myPid = Process.myPid()
            val info = processInfos.firstOrNull { it.pid == myPid }
            // An empty result is not cached, so the lookup repeats on the next call.
            processName = info?.processName ?: ""
            return processName
        }
        return processName
    }
}
