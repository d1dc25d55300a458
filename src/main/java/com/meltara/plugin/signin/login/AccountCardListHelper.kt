/*
 * Reads the last input account from sign-in preferences and sends background requests through the
 * login manager. One fetches a ticket and, if the response reports a margin account, marks the
 * data fetcher as a YWT account; the other fetches account info and checks its success flag. Each
 * request runs on the IO dispatcher, then its response is checked on Main inside a GlobalScope
 * coroutine whose failures are logged. checkOpenAccountCardList sends the ticket query only when
 * the user is logged in and not yet flagged.
 */
package com.meltara.plugin.signin.login

import android.util.Log
import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.model.SignInResponse
import com.meldenix.gold.common.datafetch.model.ApiResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 通用查询服务，包括账户开户查询
 */
class AccountCardListHelper {

    companion object {

        /**
         * 查询用户信息
         */
        fun updateUserBasicInfo(): Boolean {
            return launchUpdateUserBasicInfo()
        }

        /**
         * 查询开户
         */
        fun isOpenAccountCardList(): Boolean {
            try {
                val signInApplication = SignInApplication.getInstance()
                val preferencesHelper = signInApplication.appComponent.signInPreferences
                val account = preferencesHelper.lastInputAccount
                // The coroutine outlives this call, and errors thrown inside it go to the
                // handler's log; the catch below covers only the setup lines above.
                GlobalScope.launch(CoroutineExceptionHandler { _, e -> Log.e("AccountCardListHelper", "query failed", e) }) {
                    // The network call runs on the IO dispatcher and its result comes back to this
                    // coroutine before the Main-thread check.
                    val call = withContext(Dispatchers.IO) {
                        SignInApplication.getInstance().appComponent.loginManager.requestTicket(account)
                    }
                    withContext<Boolean>(Dispatchers.Main) {
                        if (call.isSuccessful()) {
                            val baseResponse: ApiResponse<SignInResponse>? = call.body() as ApiResponse<SignInResponse>?
                            val hasMarginAccount = baseResponse?.data?.hasMarginAccount ?: false
                            if (hasMarginAccount) {
                                // Only a true flag changes state; a false response leaves the
                                // current YWT setting as it is.
                                SignInApplication.getInstance().appComponent.dataFetcher.setYWTAccount(true)
                                return@withContext true
                            }
                        }
                        false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // launch returns at once, so this runs before the request ends and callers get false
            // on every path.
            return false
        }

        fun checkOpenAccountCardList() {
            val dataFetcher = SignInApplication.getInstance().appComponent.dataFetcher
            /// 登录后如果没有开通业务通，再查询开户情况
            if (dataFetcher.isLoggedIn() && !dataFetcher.isYWTAccount()) {
                // The return value is ignored; the only effect comes from the setYWTAccount call
                // inside the coroutine.
                isOpenAccountCardList()
            }
        }

        private fun launchUpdateUserBasicInfo(): Boolean {
            try {
                val signInApplication = SignInApplication.getInstance()
                val preferencesHelper = signInApplication.appComponent.signInPreferences
                val account = preferencesHelper.lastInputAccount
                GlobalScope.launch(CoroutineExceptionHandler { _, e -> Log.e("AccountCardListHelper", "query failed", e) }) {
                    val call = withContext(Dispatchers.IO) {
                        SignInApplication.getInstance().appComponent.loginManager.requestAccountInfo(account)
                    }
                    withContext<Boolean>(Dispatchers.Main) {
                        if (call.isSuccessful()) {
                            val baseResponse: ApiResponse<SignInResponse>? = call.body() as ApiResponse<SignInResponse>?
                            val signInResponse = baseResponse?.data
                            // "== true" treats a null response or a null success flag as failure.
                            if (signInResponse?.success == true) {
                                return@withContext true;
                            }
                        }
                        false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // As above, this return does not wait for the coroutine.
            return false
        }
    }
}
