/*
 * Preloads the app's bundled plugins, installs single plugin archives, and builds the fragments
 * and intents that open plugin screens. preloadPlugins returns a Flowable that does nothing until
 * it is subscribed. On subscription it runs one pass on the shared single scheduler. The pass
 * reinstalls the repo's internal plugin list through PreloadPluginHelper when the stored host
 * version code is below 58 or SystemOTA reports an upgrade. It then registers the host delegate
 * and reports results as InstallInfo items. The fragment loaders tag each fragment with its plugin
 * package name, and the Talvivex helpers all point their intents at one HomeActivity component
 * inside the host package.
 */
package com.meldenix.gold.plugin

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.VisibleForTesting
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.meltara.plugin.information.ui.calendar.detail.CalendarDetailActivity
import com.meltara.plugin.information.ui.choice.analysis.ShortNewsAnalysisActivity
import com.meltara.plugin.information.ui.information.detail.InformationDetailActivity
import com.meltara.plugin.information.ui.main.NewInformationFragment
import com.meltara.plugin.transaction.plugin.ForexQuotesInfoFragment
import com.meltara.plugin.transaction.plugin.TradeQuotesInfoFragment
import com.meltara.plugin.transaction.plugin.TransactionFragment
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.common.util.LogUtil
import com.meldenix.gold.data.local.AppPreferences
import com.meldenix.gold.ipc.HostApiDelegate
import com.meldenix.gold.view.webview.CustomWebViewActivity
import com.thoughtworks.zion.host.PluginInfoWrapper
import com.thoughtworks.zion.host.Zion
import com.thoughtworks.zion.host.utils.DexUtils
import com.thoughtworks.zion.host.utils.SystemOTA
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.internal.schedulers.SingleScheduler

/**
 * pluginRepo supplies the internal plugin list, and preferenceHelper stores the host version code
 * that decides whether preloadPlugins reinstalls.
 */
class CMBPluginManager(
        private val context: Context,
        private val pluginRepo: CMBPluginRepo,
        private val preferenceHelper: AppPreferences) {
    /**
     * Shared by preloadPlugins and installSinglePlugin; installSinglePlugin clears its tasks only
     * after a plugin runs successfully.
     */
    private val preloadPluginHelper = PreloadPluginHelper()

    companion object {
        // Key under which each load*Fragment method stores the plugin package name in the
        // fragment's arguments.
        const val PLUGIN_PACKAGE_NAME = "plugin_package_name"

        const val PLUGIN_INFORMATION = "com.meltara.plugin.information"
        const val PLUGIN_TRANSACTION = "com.meltara.plugin.transaction"
        // Used only as the first component package in getTalvivexIntent, which every caller then
        // overrides.
        const val PLUGIN_TALVIVEX = "com.talvivex.android.cmb"

        // Intent extra keys written by the startCustomWebActivity overloads.
        const val KEY_TITLE = "title"
        const val KEY_URL = "url"
        const val KEY_URLS = "urls"
        const val KEY_SHARE = "share"
        const val KEY_USE_BACK = "use_back_key"
        const val KEY_USE_WEB_TITLE = "use_web_title"

        // Lives in the companion, so preload passes from every manager instance run one after
        // another on one RxJava single-threaded scheduler.
        val singleScheduler = SingleScheduler()

        // Values of InstallInfo.resultCode: 1 and 2 describe one plugin or one single install, and
        // 3 is emitted once at the end of a preload pass.
        const val INSTALL_RESULT_PLUGIN_SUCCESS = 1
        const val INSTALL_RESULT_PLUGIN_FAILED = 2
        const val INSTALL_RESULT_ALL_SUCCESS = 3

        /**
         * 启动自定以的web 容器页面
         * @param url 加载网址地址
         * @param context
         */
        fun startCustomWebActivity(context: Context, url: String, title: String, share: Boolean = false) {
            val intent = Intent(context, CustomWebViewActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_SHARE, share)
            // A launch failure is logged and handed to ExceptionUtil instead of thrown, so the
            // caller gets no signal that nothing opened.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                LogUtil.error("startCustomWebActivity failed!")
                ExceptionUtil.handleException(e)
            }
        }

        // Unlike the single-URL overload, this one also sets use_back_key and use_web_title to
        // true.
        fun startCustomWebActivity(context: Context, urls: ArrayList<String>, title: String, share: Boolean = false) {
            val intent = Intent(context, CustomWebViewActivity::class.java)
            intent.putExtra(KEY_URLS, urls)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_SHARE, share)
            intent.putExtra(KEY_USE_BACK, true)
            intent.putExtra(KEY_USE_WEB_TITLE, true)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                LogUtil.error("startCustomWebActivity failed!")
                ExceptionUtil.handleException(e)
            }
        }

        // putExtras(Intent) copies only the extras of input, so its action, flags and component do
        // not carry over to the new intent.
        fun startCustomWebActivity(context: Context, input: Intent) {
            val intent = Intent(context, CustomWebViewActivity::class.java)
            intent.putExtras(input)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                LogUtil.error("startCustomWebActivity failed!")
                ExceptionUtil.handleException(e)
            }
        }
    }

    /**
     * Each subscription to the returned Flowable starts a fresh preload pass with its own emitter.
     */
    fun preloadPlugins(): Flowable<InstallInfo> {
        // Set when the returned Flowable is subscribed, before the preload starts; every
        // notification goes through emitter?.
        var emitter: FlowableEmitter<InstallInfo>? = null
        // 58 is both the value stored after a successful preload and the threshold needInstall
        // compares against.
        val currentVersionCode = { 58 }

        val notifyPluginInstallEnd = { installInfo: InstallInfo ->
            emitter?.onNext(installInfo)
        }

        val notifyAllFinished = {
            LogUtil.info("CMBPluginManager install all finished!")
            emitter?.onNext(InstallInfo(INSTALL_RESULT_ALL_SUCCESS))
        }

        // For example, a stored code of 57 gives true. Once 58 has been stored, it gives false and
        // only an OTA upgrade can trigger a reinstall.
        val needInstall = { preferenceHelper.getHostVersionCode() < currentVersionCode() }

        // Lazy: nothing here runs until the subscription below subscribes it on the single
        // scheduler.
        val preloadTask = Flowable.fromCallable<Boolean> {
            val startTime = System.currentTimeMillis()
            val fullList = pluginRepo.internalPluginInfoList()

            LogUtil.debug("preloadTask needInstall ${needInstall()},fullList size ${fullList.size},first pluginName ${fullList.firstOrNull()?.packageName}")
            LogUtil.debug("preloadTask isSystemOTA ${SystemOTA(context).isUpgraded()}")

            // Reinstall runs only when the version is outdated or an OTA is detected, and the list
            // is not empty. With a stored 58, no upgrade, or an empty list, the pass skips
            // straight to startUpPlugin.
            if ((needInstall() || SystemOTA(context).isUpgraded()) && !fullList.isEmpty()) {
                LogUtil.debug(" list onEach1 Time ${System.currentTimeMillis() - startTime}")
                // This result shadows the outer preloadTask. It is iterated as key/value pairs of
                // plugin info and a Boolean result.
                val preloadTask = preloadPluginHelper.preloadAll(fullList)

                LogUtil.debug(" list onEach2 Time ${System.currentTimeMillis() - startTime}")

                for ((key, value) in preloadTask) {
                    LogUtil.debug("preloadResult plugin ${key.packageName},result $value")
                    // A single successful plugin is enough to store 58 and reset the system
                    // fingerprint. A failed plugin emits PLUGIN_FAILED with its package name as
                    // the message.
                    if (value) {
                        preferenceHelper.setHostVersionCode(currentVersionCode())
                        SystemOTA(context).resetSystemFingerprint(context)
                    } else {
                        notifyPluginInstallEnd(InstallInfo(INSTALL_RESULT_PLUGIN_FAILED, key.packageName))
                    }
                }
                LogUtil.debug(" preloadTasks Time ${System.currentTimeMillis() - startTime}")
            }

            // Runs whether or not a reinstall happened, so the host delegate is registered on
            // every pass.
            startUpPlugin("com.meldenix.gold")

            LogUtil.debug(" preloadTask complete Time ${System.currentTimeMillis() - startTime}")
            // Emitted after the loop whatever the per-plugin results were, so a subscriber sees
            // any PLUGIN_FAILED items first and then one ALL_SUCCESS.
            notifyAllFinished()

            // This Boolean is dropped by the empty onNext in the inner subscribe.
            true
        }

        // The preload runs on the single scheduler once someone subscribes to the results and the
        // emitter is set (started before, a quick preload could finish while it was still null)
        val disposable = Flowable.create<InstallInfo>({ emitter = it; preloadTask.subscribeOn(singleScheduler).subscribe({}, { e -> emitter?.onError(e) }) }, BackpressureStrategy.BUFFER)

        // With BUFFER, items emitted before the downstream requests them are queued rather than
        // dropped.
        return disposable
    }

    private fun startUpPlugin(s: String) {
        LogUtil.debug("startUpPlugin pluginName $s")
        // The host package is registered with HostApiDelegate's class name. Any other name is
        // registered with a null delegate.
        if ("com.meldenix.gold" == s) {
            PreloadPluginHelper.registerDelegate("com.meldenix.gold", HostApiDelegate::class.java.name)
        } else {
            PreloadPluginHelper.registerDelegate(s, null)
        }
    }

    @VisibleForTesting
    fun installSinglePlugin(context: Context, pluginPath: String): InstallInfo {
        // getPackageArchiveInfo gives null for an unreadable archive. Exceptions here are also
        // mapped to null, and both cases end in the failure result at the bottom.
        val pluginPackageInfo = try {
            context.packageManager.getPackageArchiveInfo(pluginPath, 0)
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
            null
        }

        if (pluginPackageInfo != null) {
            val task = preloadPluginHelper.loadTask(PluginInfoWrapper.newInstance(pluginPackageInfo, pluginPath))
            // If loadTask returns null, preload() evaluates to null rather than true, so the
            // install is reported as failed.
            task?.launch()
            return if (task?.preload() == true) {
                try {
                    // The package name is re-read with DexUtils before runPlugin. Any Throwable
                    // returns a failure early, which skips clearTasks.
                    val packageInfo = DexUtils.getPackageInfo(context, pluginPath, false)
                    Zion.getDefault().pluginManager.runPlugin(packageInfo.packageName)
                } catch (throwable: Throwable) {
                    LogUtil.error("CMBPluginManager run plugin \$pluginName failed!")
                    return InstallInfo(INSTALL_RESULT_PLUGIN_FAILED, "CMBPluginManager run plugin \$pluginName failed!, e:${throwable.message}")
                }
                // Tasks are cleared only on this success path.
                preloadPluginHelper.clearTasks()
                InstallInfo(INSTALL_RESULT_PLUGIN_SUCCESS)
            } else {
                InstallInfo(INSTALL_RESULT_PLUGIN_FAILED, "Install $pluginPath failed")
            }
        }

        return InstallInfo(INSTALL_RESULT_PLUGIN_FAILED, "Install $pluginPath failed")
    }

    /**
     * Any exception while building the fragment is swallowed and the method returns null, so
     * callers must handle a missing fragment.
     */
    fun loadTransactionHomeFragment(): Fragment? {
        try {
            val bundle = Bundle()
            bundle.putString(PLUGIN_PACKAGE_NAME, PLUGIN_TRANSACTION)
            val transactionFragment = TransactionFragment()
            transactionFragment.arguments = bundle

            return transactionFragment
        } catch (e: Exception) {

        }

        return null
    }

    /**
     * Same pattern as loadTransactionHomeFragment, but tagged with the information plugin's
     * package.
     */
    fun loadInformationHomeFragment(): Fragment? {
        try {
            val bundle = Bundle()
            bundle.putString(PLUGIN_PACKAGE_NAME, PLUGIN_INFORMATION)
            val newInformationRecommendFragment = NewInformationFragment()
            newInformationRecommendFragment.arguments = bundle

            return newInformationRecommendFragment
        } catch (e: Exception) {

        }

        return null
    }

    /**
     * Tagged with the transaction package, like the transaction home and forex fragments.
     */
    fun loadTradeQuoteInfoFragment(): Fragment? {
        try {
            val bundle = Bundle()
            bundle.putString(PLUGIN_PACKAGE_NAME, PLUGIN_TRANSACTION)
            val tradeQuotesInfoFragment = TradeQuotesInfoFragment()
            tradeQuotesInfoFragment.arguments = bundle

            return tradeQuotesInfoFragment
        } catch (e: Exception) {

        }

        return null
    }

    fun loadForexQuoteInfoFragment(): Fragment? {
        try {
            val bundle = Bundle()
            bundle.putString(PLUGIN_PACKAGE_NAME, PLUGIN_TRANSACTION)
            val tradeQuotesInfoFragment = ForexQuotesInfoFragment()
            tradeQuotesInfoFragment.arguments = bundle

            return tradeQuotesInfoFragment
        } catch (e: Exception) {

        }

        return null
    }

    /**
     * Unlike startCustomWebActivity, these launchers do not catch exceptions from startActivity,
     * so failures reach the caller.
     */
    fun startInformationDetailActivity(informationId: String, context: Context) {
        val intent = Intent(context, InformationDetailActivity::class.java)
        intent.putExtra("id", informationId)
        context.startActivity(intent)
    }

    fun startShortNewsAnalysisActivity(analysisId: String, context: Context) {
        val intent = Intent(context, ShortNewsAnalysisActivity::class.java)
        intent.putExtra("id", analysisId)
        context.startActivity(intent)
    }

    /**
     * Passes the calendar id under "id" and the date string under "date".
     */
    fun startCalendarDetailActivity(calendarId: String, date: String, context: Context) {
        val intent = Intent(context, CalendarDetailActivity::class.java)
        intent.putExtra("id", calendarId)
        intent.putExtra("date", date)
        context.startActivity(intent)
    }

    fun startTalvivexActivity(context: Context, extraData: String) {
        val intent = getTalvivexIntent(extraData)
        // The class name is under the Talvivex package but is resolved inside the host package
        // com.meldenix.gold, replacing the component set in getTalvivexIntent.
        intent.component = ComponentName("com.meldenix.gold", "com.talvivex.android.cmb.HomeActivity")
        context.startActivity(intent)
    }

    /**
     * Replaces the component in the same way as startTalvivexActivity, so the result comes back to
     * the given activity under requestCode.
     */
    fun startTalvivexActivityForResult(activity: Activity, extraData: String, requestCode: Int) {
        val intent = getTalvivexIntent(extraData)
        intent.component = ComponentName("com.meldenix.gold", "com.talvivex.android.cmb.HomeActivity")
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Builds the same intent without starting it, leaving the launch to the caller.
     */
    fun startTalvivexActivityForResultForIntent(extraData: String) : Intent{
        val intent = getTalvivexIntent(extraData)
        intent.component = ComponentName("com.meldenix.gold", "com.talvivex.android.cmb.HomeActivity")
        return intent
    }

    private fun getTalvivexIntent(extraData: String): Intent {
        val intent = Intent()
        // The "data" extra is added only for a non-empty string, so an empty extraData leaves the
        // intent without extras.
        if (!TextUtils.isEmpty(extraData)) {
            intent.putExtra("data", extraData)
        }
        intent.component = ComponentName(CMBPluginManager.PLUGIN_TALVIVEX, "com.talvivex.android.cmb.HomeActivity")
        return intent
    }

    /**
     * Fields are mutable. message holds the failed package name for preload failures, or error
     * text for installSinglePlugin.
     */
    data class InstallInfo(var resultCode: Int, var message: String? = null)

    class InstallPluginException(val pluginInfo: CMBPluginInfo) : Exception()
}
