/*
 * Runs fingerprint sign-in on Android M and later. An AES key that only works after user
 * authentication is created in the Android Keystore, serialized to the file path the view
 * supplies, and reused on later starts. Its cipher is handed to FingerprintManager, and on a
 * successful scan the code either signs in through LoginManager or marks fingerprint login as
 * enabled. initCrypto must run before startAuthentication, because the keystore, generator and
 * cipher are lateinit and only assigned there. Sign-in errors are routed by server error code and
 * name to a retry, a kick-out, a toast or a restart of fingerprint listening.
 */
package com.meltara.plugin.signin.login.biometricAuth

import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.support.annotation.RequiresApi
import android.widget.Toast
import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.model.BiologySignInRequest
import com.meltara.plugin.signin.storage.SignInPreferences
import com.meltara.plugin.signin.login.LoginError
import com.meltara.plugin.signin.login.LoginManager
import com.meldenix.gold.common.datafetch.DataFetcher
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.common.util.LogUtil
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

/**
 * Acts as its own FingerprintManager callback, so every scan result arrives in the overrides below
 * and is reported to the view only while view.isActive() is true.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
class BiometricAuthenticator(private val view: BiometricContract.BiometricView,
                             private val preferencesHelper: SignInPreferences,
                             private val dataFetcher: DataFetcher,
                             private val loginManager: LoginManager,
                             private val biometricAuthHelper: BiometricAuthHelper) : FingerprintManager.AuthenticationCallback() {
    /**
     * Assigned either by readSecretKey from the key file or by createKey. startAuthentication runs
     * initCipher only after readSecretKey completes, which ensures this is set before it is read.
     */
    private lateinit var secretKey: SecretKey
    private lateinit var keyGenerator: KeyGenerator
    /**
     * Non-null from a successful cipher init in startAuthentication until cancelAuthentication. It
     * is the handle used to stop the pending authenticate call.
     */
    private var cancellationSignal: CancellationSignal? = null
    private lateinit var keyStore: KeyStore
    private lateinit var defaultCipher: Cipher
    /**
     * Holds the subscriptions from startAuthentication, performSignIn and refetchPublicKey. The
     * fire-and-forget saves and deletes of the key file are not added.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Each getInstance failure is only logged, so the matching lateinit property stays unassigned.
     */
    fun initCrypto() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
        } catch (e: KeyStoreException) {
            LogUtil.error("Failed to get an instance of KeyStore " + e.message)
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore")

        } catch (e: NoSuchAlgorithmException) {
            LogUtil.error("Failed to get an instance of KeyGenerator " + e.message)
        } catch (e: NoSuchProviderException) {
            LogUtil.error("Failed to get an instance of KeyGenerator " + e.message)
        }

        try {
            // The transformation has to match the CBC block mode and PKCS7 padding that createKey
            // authorizes for the key, or the keystore rejects the cipher init.
            defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7)
        } catch (e: NoSuchAlgorithmException) {
            LogUtil.error("Failed to get an instance of Cipher " + e.message)
        } catch (e: NoSuchPaddingException) {
            LogUtil.error("Failed to get an instance of Cipher " + e.message)
        }
    }

    private fun createKey(keyName: String) {
        try {
            // An AndroidKeyStore instance must be loaded before use; a null parameter means no
            // input stream or password.
            keyStore.load(null)
            // setUserAuthenticationRequired(true) makes the key usable only through a cipher that
            // a fingerprint scan has unlocked via a CryptoObject.
            val builder = KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            // setInvalidatedByBiometricEnrollment exists only from API 24. With it set, enrolling
            // a new fingerprint invalidates the key, initCipher then returns false, and
            // startAuthentication falls through to handleFingerprintUnavailable.
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setInvalidatedByBiometricEnrollment(true)
            }
            keyGenerator.init(builder.build())
            secretKey = keyGenerator.generateKey()
            // Persisted so later starts can reuse the same key. The write happens asynchronously
            // on the io scheduler.
            saveSecretKey(secretKey)
        } catch (exc: Exception) {
            LogUtil.error("create key error " + exc.message)
        }
    }

    /**
     * Returns false on any exception, such as an invalidated key. startAuthentication treats false
     * as fingerprint being unavailable.
     */
    private fun initCipher(): Boolean {
        try {
            defaultCipher.init(Cipher.ENCRYPT_MODE, secretKey)
            return true
        } catch (e: Exception) {
            LogUtil.error("Failed to init Cipher " + e
                    .message)
            return false
        }
    }

    fun startAuthentication() {
        if (!isFingerprintEnabled()) {
            handleFingerprintUnavailable()
            return
        }
            // readSecretKey does its file work on the io scheduler. The Action then runs on the
            // main thread once secretKey has been loaded or newly created.
            val disposable =  readSecretKey().observeOn(AndroidSchedulers.mainThread()).subscribe(Action {
                if (initCipher()) {
                    cancellationSignal = CancellationSignal()
                    // A null handler makes FingerprintManager deliver the callbacks on the main
                    // looper. The CryptoObject ties the scan to defaultCipher, which unlocks it
                    // for isCipherUnlocked.
                    biometricAuthHelper.getFingerprintManager()!!.authenticate(FingerprintManager.CryptoObject(defaultCipher),
                            cancellationSignal, 0, this, null)
                } else {
                    handleFingerprintUnavailable()
                }
            })
            compositeDisposable.add(disposable)
    }

    /**
     * Switches the fingerprint preference off, flags that biometric login must be set up again,
     * and deletes the key file so the next start generates a fresh key.
     */
    private fun handleFingerprintUnavailable() {
        LogUtil.error("the fingerprint is not available")
        if (view.isActive()) {
            view.showUnavailable()
        }
        preferencesHelper.setFingerSwitchStatus(false)
        preferencesHelper.setNeedSettingBiometricLogin(true)
        deleteKeyFile()
    }

    fun cancelAuthentication() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    /**
     * Called for an unrecognized finger; the sensor keeps listening, so only the view is told.
     */
    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        if (view.isActive()) {
            view.onAuthFailed()
        }
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
        super.onAuthenticationError(errMsgId, errString)
        // Errors other than lockout are only logged here.
        LogUtil.debug(String.format("onAuthenticationError %s,%s", errMsgId, errString))
        // Too many failed attempts: the sensor is locked out
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            if (view.isActive()) {
                view.onLockout()
            }
            // Deleting the key file forces readSecretKey to create a new key on the next start.
            deleteKeyFile()
        }

    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
        super.onAuthenticationSucceeded(result)
        val cipher = result?.cryptoObject?.cipher
        // A success callback is accepted only if the returned cipher can actually encrypt.
        if (cipher == null || !isCipherUnlocked(cipher)) {
            if (view.isActive()) {
                view.onAuthFailed()
            }
            return
        }
        if (view.isSignInRequired()) {
            performSignIn(true)
        } else {
            biometricAuthHelper.setFingerprintLoginEnabled(true)
            if (view.isActive()) {
                view.onFingerprintVerified()
            }
        }
    }

    /**
     * Encrypts one 16-byte AES block of throwaway input and discards the output. doFinal throws if
     * the auth-bound key is not unlocked.
     */
    private fun isCipherUnlocked(cipher: Cipher): Boolean {
        return try {
            cipher.doFinal(ByteArray(16))
            true
        } catch (e: Exception) {
            LogUtil.error("Failed to use Cipher " + e.message)
            false
        }
    }

    fun isFingerprintEnabled(): Boolean {
        return biometricAuthHelper.canUseFingerprint()
    }

    /**
     * clear() disposes the current subscriptions but leaves the composite usable for later adds,
     * unlike dispose().
     */
    fun clearDisposables() {
        compositeDisposable.clear()
    }


    /**
     * save the secret key to the key file
     */
    private fun saveSecretKey(key: SecretKey): Unit {
        // Writes the key with Java object serialization, replacing any existing file. Errors are
        // only printed and nothing observes completion.
        Completable.fromAction(Action {
            var objectOutputStream: ObjectOutputStream? = null
            try {
                val singleKeyFile = File(view.getKeyFilePath())
                if (singleKeyFile.exists()) {
                    singleKeyFile.delete()
                }
                singleKeyFile.createNewFile()
                val fileOutputStream = FileOutputStream(singleKeyFile)
                objectOutputStream = ObjectOutputStream(fileOutputStream)

                objectOutputStream.writeObject(key)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    objectOutputStream?.close()
                } catch (e: IOException) {
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * read the secret key
     */

    private fun readSecretKey(): Completable {
        // If the file is missing or unreadable, falls back to createKey("default_key"). That call
        // assigns secretKey synchronously on the same io thread before this Completable completes,
        // while its save to file runs separately.
        return Completable.fromAction(Action {
            var objectInputstream: ObjectInputStream? = null
            try {
                val singlekeyFile = File(view.getKeyFilePath())
                val fileInputStream = FileInputStream(singlekeyFile)
                objectInputstream = ObjectInputStream(fileInputStream)
                secretKey = objectInputstream.readObject() as SecretKey
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.error("read secrect key error :" + e.message)
                createKey("default_key")
            } finally {
                // The stream is still null when opening the file failed, so the safe call skips
                // close in that case.
                objectInputstream?.close()
            }
        }).subscribeOn(Schedulers.io())
    }

    private fun deleteKeyFile() {
        Completable.fromAction(Action {
            try {
                val singlekeyFile = File(view.getKeyFilePath())
                if (singlekeyFile.exists()) {
                    singlekeyFile.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * fetchKeyIfError allows a single retry. The first call passes true, and a
     * BIOLOGY_DECRYPT_FAILED response refetches the public key and calls this again with false, so
     * a second failure shows an error instead of looping.
     */
    fun performSignIn(fetchKeyIfError: Boolean) {

        if (view.isActive()) {
            view.setLoading(true)
        }

        // Flowable.just evaluates isPublicKeyMissing immediately on the calling thread, not on the
        // io scheduler set below.
        val disposable = Flowable.just(biometricAuthHelper.isPublicKeyMissing()).flatMap(Function { isMissing ->
            fetchSignInRequest(isMissing)
        }).flatMap(Function {
            loginManager.biometricSignIn(it)
        })
                .doOnNext(Consumer {
                    val refreshToken = it.refreshToken
                    if (!refreshToken.isNullOrEmpty()) {
                        biometricAuthHelper.setRefreshKey(refreshToken!!)
                        biometricAuthHelper.setPatternLockEnabled(true)
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
                    handleError(it, fetchKeyIfError)
                }, onNext = {
                    if (view.isActive()) {
                        view.onSignInSuccess()
                    }
                })
        compositeDisposable.add(disposable)
    }

    /**
     * Signs the stored refresh token together with the last user and the device id through the
     * helper. The debug log records only the device id and account.
     */
    private fun buildSignInRequest(): BiologySignInRequest {
        val deviceId = dataFetcher.getDeviceId()
        val lastUser = loginManager.getLastUser()
        val refreshToken = biometricAuthHelper.refreshToken
        val deviceToken = biometricAuthHelper.buildSignedToken(refreshToken, lastUser, deviceId)
        LogUtil.debug(String.format("deviceId %s, account %s"
                , deviceId, lastUser))
        return BiologySignInRequest(deviceId, lastUser, deviceToken, "S")
    }

    /**
     * A LoginError is routed by its response. Any other throwable is shown as a network error and
     * fingerprint listening restarts. Both paths are passed to ExceptionUtil.
     */
    private fun handleError(e: Throwable, fetchKeyIfError: Boolean) {
        if (e is LoginError) {
            handleErrorResponse(e, fetchKeyIfError)
        } else {
            if (view.isActive()) {
                view.setLoading(false)
                view.showErrorRes(R.string.fingerprint_login_network_error)
            }
            startAuthentication()
        }
        ExceptionUtil.handleException(e)
    }

    /**
     * Saves the downloaded key and then retries sign-in with fetchKeyIfError false. If the
     * download fails, loading stops and a sign-in error is shown.
     */
    private fun refetchPublicKey() {
        compositeDisposable.add(loginManager.fetchPublicKey().doOnNext(Consumer {
            biometricAuthHelper.savePublicKey(it)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtil.infoDetail("BiometricPresenter", "重新下载公钥继续登录")
                    performSignIn(false)
                }, {
                    if (view.isActive()) {
                        view.setLoading(false)
                        view.showSignInError()
                    }
                    ExceptionUtil.handleException(it)
                }))
    }

    private fun handleSignInError(e: LoginError, fetchKeyIfError: Boolean) {
        if (fetchKeyIfError) {
            refetchPublicKey()
        } else {
            if (view.isActive()) {
                view.setLoading(false)
                view.showSignInError()
            }
        }
    }

    /**
     * Sets the kicked-out flag even when the view is inactive, and shows the server message or an
     * empty string.
     */
    private fun handleAccountInvalid(e: LoginError) {
        preferencesHelper.setKickedOut(true)
        if (view.isActive()) {
            view.setLoading(false)
            val error: String? = e.errorResponse.message
            view.showErrorMessage(error ?: "")
        }
    }

    /**
     * When the key is missing, the request is built only after the downloaded key has been saved,
     * once for each key emitted.
     */
    private fun fetchSignInRequest(isKeyMissing: Boolean): Flowable<BiologySignInRequest> {
        return if (isKeyMissing) {
            loginManager.fetchPublicKey().doOnNext(Consumer {
                biometricAuthHelper.savePublicKey(it)
            }).map(Function {
                buildSignInRequest()
            })
        } else {
            Flowable.just(buildSignInRequest())
        }
    }


    /**
     * Uses the application context, so the toast does not depend on the view's lifetime.
     */
    private fun showErrorToast(e: LoginError) {
        if (view.isActive()) {
            view.setLoading(false)
            Toast.makeText(SignInApplication.getInstance().applicationContext, e.errorResponse.message
                    ?: "", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Checks run in order: a 401 with BIOLOGY_DECRYPT_FAILED retries, then an error name
     * containing ACCOUNT_OR_REFRESH_TOKEN_INVALID kicks out, then a 401 with a message shows a
     * toast, and anything else shows a network error. For example, code 401 with that account
     * error name fails the first check on the name and is handled by the second.
     */
    private fun handleErrorResponse(e: LoginError, fetchKeyIfError: Boolean) {
        if (e.errorResponse.code == 401) {
            if (e.errorResponse != null) {
                if ("BIOLOGY_DECRYPT_FAILED" == e.errorResponse.errorName) {
                    handleSignInError(e, fetchKeyIfError)
                    return
                }
            }
        }

        if (e.errorResponse != null) {
            val errorName = e.errorResponse.errorName
            if (!errorName.isNullOrEmpty()) {
                // This is a substring match, so longer error names that include this text also
                // count.
                val contains = errorName.contains("ACCOUNT_OR_REFRESH_TOKEN_INVALID")
                if (contains) {
                    handleAccountInvalid(e)
                    return
                }
            }
        }
        if (e.errorResponse.code == 401) {
            val errorMessage: String? = e.errorResponse.message
            if (!errorMessage.isNullOrEmpty()) {
                showErrorToast(e)
                return
            }
        }
        if (view.isActive()) {
            view.setLoading(false)
            view.showErrorRes(R.string.fingerprint_login_network_error)
        }
        // Listening restarts so the user can retry with another scan.
        startAuthentication()
    }

}
