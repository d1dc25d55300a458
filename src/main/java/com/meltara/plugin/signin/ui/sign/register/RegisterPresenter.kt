/*
 * Drives a registration screen through two flows: looking up account info for a mobile number, and
 * submitting a new password for an account. Each public method launches a coroutine that clears
 * the view's input on the main thread and runs the LoginManager call on the IO dispatcher. It then
 * resets the form and passes the Retrofit response to a private handler on the main thread. The
 * handlers branch on success and HTTP status, parse the error body through LoginManager, and
 * choose a view callback by error name. The view is reached through safe calls, so every callback
 * is skipped while no view is present.
 */
package com.meltara.plugin.signin.ui.sign.register

import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.login.LoginManager
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper
import com.meltara.plugin.signin.model.SignInRequest
import com.meltara.plugin.signin.model.SignInResponse
import com.meldenix.gold.common.datafetch.model.ApiResponse
import com.meldenix.gold.common.ui.base.BasePresenter
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.common.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

class RegisterPresenter : BasePresenter<RegisterView>() {
    val loginManager: LoginManager = SignInApplication.getInstance().appComponent.loginManager
    private val biometricAuthHelper: BiometricAuthHelper = SignInApplication.getInstance().appComponent.biometricAuthHelper

    fun userBasicInfo(mobile: String) {
        GlobalScope.launch {
            try {
                withContext(Dispatchers.Main) { view?.clearInput() }
                val response = withContext(Dispatchers.IO) { loginManager.requestAccountInfo(mobile) }
                withContext(Dispatchers.Main) { view?.resetForm() }
                // The handler runs inside the try, so an exception it throws, such as a null body
                // on success, ends in the catch below.
                withContext(Dispatchers.Main) { handleUserBasicInfoResult(response) }
            } catch (e: Exception) {
                // Any failure shows an empty message here; unlike register, the exception is not
                // passed to ExceptionUtil.
                withContext(Dispatchers.Main) { view?.showErrorMessage("") }
            }
        }
    }

    fun register(account: String?, newPassword: String, confirmPassword: String) {
        GlobalScope.launch {
            try {
                withContext(Dispatchers.Main) { view?.clearInput() }

                // A fresh request is built on each call; a null account is passed through
                // unchanged.
                val request = SignInRequest()
                request.account = account
                request.setNewPassword(newPassword)
                request.setConfirmPassword(confirmPassword)

                val response = withContext(Dispatchers.IO) { loginManager.requestTokenRefresh(request) }

                withContext(Dispatchers.Main) { view?.resetForm() }
                withContext(Dispatchers.Main) { handleRegisterResult(request, response) }
            } catch (e: Exception) {
                ExceptionUtil.handleException(e)
                withContext(Dispatchers.Main) { view?.showErrorMessage("") }
            }
        }
    }

    private fun handleUserBasicInfoResult(response: Response<ApiResponse<SignInResponse>>) {
        if (response.isSuccessful) {
            LogUtil.infoDetail(TAG, "userBasicInfo，isSuccessful=true")
            // A successful response whose body or data is null throws here, and the caller's catch
            // shows an empty message.
            view?.onRegisterSuccess(response.body()?.data!!)
        } else {
            // Only 401 bodies are parsed; if parsing yields null, no callback runs at all.
            if (response.code() == 401) {
                val errorResponse = loginManager.parseErrorResponse(response.errorBody()?.string())
                errorResponse?.let {
                    // An unregistered mobile shows loading and an account with no password hides
                    // it; any other name shows the server message, which must be non-null.
                    when (it.errorName) {
                        "MOBILE_NOT_REGISTER_YWT_USER" -> {
                            LogUtil.infoDetail(TAG, "userBasicInfo，MOBILE_NOT_REGISTER_YWT_USER")
                            view?.showLoading()
                            return
                        }
                        "YWT_USER_NOT_PASSWORD" -> {
                            LogUtil.infoDetail(TAG, "userBasicInfo，YWT_USER_NOT_PASSWORD")
                            view?.hideLoading()
                            return
                        }
                        else -> view?.showErrorMessage(it.message!!)
                    }
                }
            } else {
                view?.showErrorMessage("")
            }
        }
    }

    private fun handleRegisterResult(request: SignInRequest, response: Response<ApiResponse<SignInResponse>>) {
        if (response.isSuccessful) {
            LogUtil.infoDetail(TAG, "register，isSuccessful=true")
            val data = response.body()?.data
            // The login result is recorded before the non-null check on the next line, so
            // onLoginSuccess may receive null data before that check throws.
            loginManager.onLoginSuccess(request, data)
            // A missing refresh token is stored as an empty string, and pattern lock is enabled on
            // every successful registration.
            biometricAuthHelper.setRefreshKey(data!!.refreshToken ?: "")
            biometricAuthHelper.setPatternLockEnabled(true)
            view?.onDataLoaded(data)
        } else {
            // For 400, only PASSWORD_SETTING_EXCEPTION shows the server text, and other names show
            // an empty message; an unparseable body shows nothing.
            if (response.code() == 400) {
                val errorResponse = loginManager.parseErrorResponse(response.errorBody()?.string())
                errorResponse?.let {
                    when (it.errorName) {
                        "PASSWORD_SETTING_EXCEPTION" -> {
                            view?.showErrorMessage(it.message!!)
                            return
                        }
                        else -> {
                            view?.showErrorMessage("")
                        }
                    }
                }
            } else if (response.code() == 401) {
                // For 401, only PASSWORD_SETTING_FAILED reaches the view; other names or an
                // unparseable body leave the view unchanged.
                val errorResponse = loginManager.parseErrorResponse(response.errorBody()?.string())
                errorResponse?.let {
                    when (it.errorName) {
                        "PASSWORD_SETTING_FAILED" -> {
                            view?.showErrorMessage(it.message!!)
                        }
                        else -> {
                        }
                    }
                }
            } else {
                // Other failing statuses show the parsed message, or an empty string when parsing
                // or the message yields null.
                val errorResponse = loginManager.parseErrorResponse(response.errorBody()?.string())
                view?.showErrorMessage(errorResponse?.message ?: "")
            }
        }
    }

    companion object {
        private const val TAG = "RegisterPresenter"
    }
}
