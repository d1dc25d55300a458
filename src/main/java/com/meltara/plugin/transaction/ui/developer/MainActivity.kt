/*
 * Developer test screen whose buttons exercise the plugin. They open sign-in and show its token,
 * launch another app's activity by component name, start or stop a TradeInfoRepository, and open
 * TradeQuotesInfoFragment or TransactionFragment inside SingleFragmentActivity. The repository is
 * built once in onCreate, and each list it emits through observeMarginGol is shown as a toast.
 * Sign-in results come back through onActivityResult, which shows either the token or a
 * cancellation message.
 */
package com.meltara.plugin.transaction.ui.developer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.data.model.TradeQuote
import com.meltara.plugin.transaction.plugin.TradeQuotesInfoFragment
import com.meltara.plugin.transaction.plugin.TransactionFragment
import com.meltara.plugin.transaction.tradeinfo.LoginGate
import com.meltara.plugin.transaction.tradeinfo.TradeInfoRepository
import com.meldenix.gold.common.util.DialogUtil
import io.reactivex.functions.Consumer

/**
 * 测试
 */
class MainActivity : AppCompatActivity() {
    private fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.transaction_activity_main)

        findViewById<View>(R.id.sign_in_open_btn).setOnClickListener {
            // The result of this launch is handled in onActivityResult below.
            LoginGate.instance.launchSignIn(this)
            showToast("Open login view")
        }
        findViewById<View>(R.id.sign_in_token_btn).setOnClickListener {
            val token = LoginGate.instance.token
            // Shows the token LoginGate.instance currently holds; the !! throws if it is null.
            DialogUtil.createAlertDialog(this, getString(R.string.dialog_title_hint), "Token: ${token!!}").show()
        }
        findViewById<View>(R.id.talvivex_open_btn).setOnClickListener {
            val intent = Intent()
            // Starts an activity in another package through an explicit component; startActivity
            // throws ActivityNotFoundException if no such activity is installed.
            intent.component = ComponentName("com.talvivex.android.cmb", "com.talvivex.android.cmb.HomeActivity")
            startActivity(intent)
        }

        setupServiceButton()
        setupTradeButtons()
    }

    private fun setupServiceButton() {
        // The application context goes to the repository and to the toast consumer, while
        // LocalBroadcastManager is obtained from this activity.
        val context = applicationContext
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        val httpClient = com.google.gson.Gson()
        val repository = TradeInfoRepository(context, broadcastManager, httpClient)
        // Each emission from the repository is shown through ListToastConsumer.
        repository.observeMarginGol().subscribe(ListToastConsumer(context))
        val startService = findViewById<Button>(R.id.start_service)
        startService.setOnClickListener(ServiceToggleListener(repository, startService))
    }

    private fun setupTradeButtons() {
        findViewById<View>(R.id.start_trade).setOnClickListener {
            SingleFragmentActivity.companion.start(this, TradeQuotesInfoFragment::class.java)
        }
        findViewById<View>(R.id.start_trade_tab).setOnClickListener {
            SingleFragmentActivity.companion.start(this, TransactionFragment::class.java)
        }
    }

    private class ServiceToggleListener(private val repository: TradeInfoRepository, private val button: Button) : View.OnClickListener {
        override fun onClick(v: View) {
            // isConnected decides the action, so successive clicks alternate between start and
            // stop, and the button is relabelled with the next action.
            if (!repository.isConnected) {
                repository.start()
                button.text = "Stop service"
            } else {
                repository.stop()
                button.text = "Start service"
            }
        }

    }

    /**
     * 以Toast显示收到的列表
     */
    private class ListToastConsumer<T>(private val context: Context) : Consumer<T> {
        override fun accept(t: T) {
            // Each emitted item is cast to List<TradeQuote> and shown using its toString form.
            showToast((t as List<TradeQuote>))
        }

        private fun showToast(list: List<TradeQuote>) {
            Toast.makeText(context, list.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        // If the requestCode refers to sign-in
        if (requestCode == LoginGate.instance.requestCode && resultCode == LoginGate.instance.pollDelay) {
            // If sign-in succeeded
            if (LoginGate.instance.getStateFromIntent(result) == LoginGate.ResultCodes.instance.resultOk) {
                // On the success state the token read from the result intent is displayed; any
                // other state shows the login-cancelled message.
                val token = LoginGate.instance.getTokenFromIntent(result)
                DialogUtil.createAlertDialog(this, getString(R.string.dialog_title_hint), token).show()
            } else {
                DialogUtil.createAlertDialog(this, getString(R.string.app_sorry), getString(R.string.error_msg_login_cancel)).show()
            }
        }
    }
}
