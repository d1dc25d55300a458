/*
 * Drives an SMS verification screen. It asks the repository to send a code, then signs the user in
 * through one of several request paths and reports each outcome to the attached SmsView.
 * submitSmsLogin uses an RxJava stream whose subscription is held in compositeDisposable.
 * sendRegisterCode, verifyRegisterCode and ywtLogin run coroutines that make the network call on
 * the IO dispatcher and touch the view only on the main dispatcher. Sending a code is asynchronous
 * through the SmsCallback this class implements, so onSuccess and onError complete loadUserInfo.
 */
package com.meltara.plugin.signin.ui.sms

import android.content.Context
import android.text.TextUtils
import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.model.MobileHolder
import com.meltara.plugin.signin.model.SignInRequest
import com.meltara.plugin.signin.model.SignInResponse
import com.meltara.plugin.signin.model.UidHolder
import com.meltara.plugin.signin.login.LoginError
import com.meltara.plugin.signin.login.LoginManager
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper
import com.meldenix.gold.common.datafetch.DataFetcher
import com.meldenix.gold.common.datafetch.model.ErrorResponse
import com.meldenix.gold.common.ui.base.BasePresenter
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.common.util.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmsVerificationPresenter(
        private val context: Context,
        private val repository: SmsRepository,
        private val biometricAuthHelper: BiometricAuthHelper,
        private val dataFetcher: DataFetcher,
        private val loginManager: LoginManager) : BasePresenter<SmsView>(), SmsRepository.SmsCallback {

    /**
     * Holds the subscription of each submitSmsLogin call so that onDestroy can cancel pending
     * login responses together. It is set to null once the presenter is destroyed.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Read fresh on every access, so it reflects the helper's current fingerprint capability
     * rather than a value cached at construction.
     */
    val isBiometricAvailable: Boolean
        get() = biometricAuthHelper.canUseFingerprint()

    /**
     * Wraps the uid in a UidHolder and passes this presenter as the callback, so the result
     * arrives later through onSuccess or onError.
     */
    fun loadUserInfo(uid: String) {
        val uidR2 = UidHolder()
        uidR2.setUid(uid)
        repository.sendSmsCode(uidR2, this)
    }

    /**
     * Builds a SignInRequest from the entered code and credentials, then subscribes to the
     * repository's login stream with results delivered on the Android main thread.
     */
    fun submitSmsLogin(smsCode: String, deviceId: String, password: String, account: String, miPushId:String) {
        val request = SignInRequest().apply {
            setVerificationCode(smsCode)
            this.account = account
            this.deviceId = deviceId
            this.password = password
            this.miPushId  = miPushId
        }

        val disposable = repository.requestLogin(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<SignInResponse?> { signInResponse ->
                    if (isViewAttached) {
                        // A response without a refresh token reaches neither success nor error on
                        // the view. When there is a token, it is stored in the biometric helper
                        // before the view is told.
                        if (signInResponse != null && signInResponse.refreshToken != null) {
                            biometricAuthHelper.setRefreshKey(signInResponse.refreshToken!!)
                            view!!.onLoginSuccess(signInResponse)
                        }

                    }
                }, Consumer<Throwable> { throwable ->
                    val error: LoginError? = if (throwable is LoginError) {
                        throwable
                    } else {
                        val error = LoginError.fromThrowable(throwable)
                        error?.errorResponse?.setMessage("网络连接可能出错，请重试")
                        error
                    }
                    if (isViewAttached) {
                        view!!.showVerifyError(error!!.errorResponse)
                    }
                })
        // Registered so that onDestroy can dispose it if the response is still pending.
        compositeDisposable!!.add(disposable)
    }

    /**
     * Completes loadUserInfo on failure. Only a NETWORK_ERROR with an empty message gets the
     * localized network string. Other errors, and a null response, are forwarded as they are.
     */
    override fun onError(errorResponse: ErrorResponse?) {
        if (isViewAttached) {
            if (errorResponse != null && "NETWORK_ERROR" == errorResponse.getErrorName() && TextUtils.isEmpty(errorResponse.getMessage())) {
                errorResponse.setMessage(context.getString(R.string.error_network_string))
            }
            view!!.showSendError(errorResponse)
        }
    }

    /**
     * Completes loadUserInfo on success by handing the MobileHolder to the view unchanged.
     */
    override fun onSuccess(smsCodeResponse: MobileHolder) {
        if (isViewAttached) {
            view!!.showSmsCodeSent(smsCodeResponse)
        }
    }

    /**
     * Does nothing if no view is attached at call time. It shows no progress, and an exception
     * goes only to ExceptionUtil, so the view is not told in that case.
     */
    fun sendRegisterCode(mobile: String, type: String) {
        if (isViewAttached) {
            GlobalScope.launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        repository.login(mobile,type)
                    }
                    withContext(Dispatchers.Main) {
                        LogUtil.errorDetail("SmsVerificationPresenter", "sendRegisterCode，isSuccessful=${response.isSuccessful}")
                        if (response.isSuccessful) {
                            view?.onLoginSuccess(response.body()!!.data)

                        } else {
                            // On an unsuccessful response the raw error body is parsed by
                            // LoginManager. A missing body passes null to the parser.
                            val errorResponse = loginManager.parseErrorResponse(response.errorBody()?.string())
                            view?.showVerifyError(errorResponse)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handleException(e)
                }
            }
        }
    }
    /**
     * Same flow as sendRegisterCode but calls queryAccount. It brackets the request with
     * onSendStarted and onSendFinished, and turns any exception into a NETWORK_ERROR shown through
     * showVerifyError.
     */
    fun verifyRegisterCode(mobile: String, verifyRegisterCode: String){
        if (isViewAttached) {
            GlobalScope.launch {
                try {
                    // Runs before the IO call so that progress is visible while the request is in
                    // flight.
                    withContext(Dispatchers.Main) {
                        view?.onSendStarted()
                    }
                    val response = withContext(Dispatchers.IO) {
                        repository.queryAccount(mobile, verifyRegisterCode)
                    }
                    withContext(Dispatchers.Main) {
                        view?.onSendFinished()
                        LogUtil.errorDetail("sendRegisterCode，isSuccessful=","sendRegisterCode，isSuccessful=${response.isSuccessful}")
                        if (response.isSuccessful) {
                            view?.onLoginSuccess(response.body()!!.data)

                        } else {
                            val errorResponse = loginManager.parseErrorResponse(response.errorBody()?.string())
                            view?.showVerifyError(errorResponse)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handleException(e)
                    // onSendFinished is repeated here because an exception skips the normal
                    // main-thread block, which would otherwise leave progress showing.
                    withContext(Dispatchers.Main) {
                        view?.onSendFinished()
                        val errorResponse = ErrorResponse()
                        errorResponse.setErrorName("NETWORK_ERROR")
                        errorResponse.setMessage("网络连接可能出错，请重试")
                        view?.showVerifyError(errorResponse)
                    }
                }
            }
        }
    }

    /**
     * Signs in with the mobile number and SMS code, adds the device id from DataFetcher, and acts
     * on resultStatus in the response body.
     */
    @Suppress("DEPRECATION")
    fun ywtLogin(mobile: String, verifyRegisterCode: String) {
        if (isViewAttached) {
            GlobalScope.launch {
                try {
                    withContext(Dispatchers.Main) {
                        view?.onSendStarted()
                    }
                    val request = SignInRequest().apply {
                        account = mobile
                        setVerificationCode(verifyRegisterCode)
                        deviceId = dataFetcher.deviceId
                    }
                    val response = withContext(Dispatchers.IO) {
                        repository.fetchDetails(request)
                    }
                    withContext(Dispatchers.Main) {
                        view?.onSendFinished()
                        LogUtil.errorDetail("SmsVerificationPresenter", "sendRegisterCode，isSuccessful=${response.isSuccessful}")
                        if (response.isSuccessful) {
                            val smsSignInResponse = response.body()!!.data
                            // A status of "0" is the full sign-in: the refresh token (or an empty
                            // string if absent) is stored, pattern login is enabled, LoginManager
                            // records the session, and the token tagged with that status goes to
                            // the view. Any other status sends a bare SignInResponse carrying only
                            // the status. The view therefore gets onLoginSuccess in both cases and
                            // can tell them apart only by resultStatus.
                            if ("0" == smsSignInResponse.resultStatus) {
                                biometricAuthHelper.setRefreshKey(smsSignInResponse?.token?.refreshToken ?: "")
                                biometricAuthHelper.setPatternLockEnabled(true) // 默认勾选手势登录
                                // LoginManager gets the original request and the token before the
                                // view is notified.
                                loginManager.onLoginSuccess(request, smsSignInResponse.token!!)
                                smsSignInResponse.token?.resultStatus = smsSignInResponse?.resultStatus
                                view?.onLoginSuccess(smsSignInResponse.token)
                            }else{
                                val signInResponse = SignInResponse()
                                signInResponse.resultStatus = smsSignInResponse.resultStatus
                                view?.onLoginSuccess(signInResponse)
                            }

                        } else {
                            val errorResponse = loginManager.parseErrorResponse(response.errorBody()?.string())
                            view?.showVerifyError(errorResponse)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handleException(e)
                    withContext(Dispatchers.Main) {
                        view?.onSendFinished()
                        val errorResponse = ErrorResponse()
                        errorResponse.setErrorName("NETWORK_ERROR")
                        errorResponse.setMessage("网络连接可能出错，请重试")
                        view?.showVerifyError(errorResponse)
                    }
                }
            }
        }
    }

    /**
     * Cancels only the Rx subscriptions from submitSmsLogin. The coroutine methods keep no handle
     * in this class.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable!!.clear()
        compositeDisposable = null
    }

    companion object
}
