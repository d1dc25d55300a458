/*
 * Wraps fingerprint capability checks and a preferences store for a sign-in flow. The two
 * capability checks combine the fingerprint service, the keyguard and a root probe that runs ls -l
 * on two su paths; only one of them also requires enrolled fingerprints. Public key, refresh
 * token, gesture password, retry count and several login switches are read and written straight
 * through SignInPreferences, so the class keeps no state of its own. buildSignedToken signs with
 * the public key that savePublicKey stored.
 */
package com.meltara.plugin.signin.login.biometricAuth

import android.annotation.TargetApi
import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import com.meltara.plugin.signin.storage.SignInPreferences
import com.meltara.plugin.signin.util.SmSigner
import com.meldenix.gold.common.util.DateUtil
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Date

@TargetApi(23)
class BiometricAuthHelper(private val context: Context, private val preferencesHelper: SignInPreferences) {

    /**
     * Returns null when the system offers no fingerprint service, which both capability checks
     * treat as not usable.
     */
    fun getFingerprintManager(): FingerprintManager? {
        return context.getSystemService(FingerprintManager::class.java)
    }

    /**
     * 判断是否可以启用指纹识别
     */
    fun canUseFingerprint(): Boolean {
        // Stays false below API 23. It becomes true only when hardware is present, the lock screen
        // is secure, no su binary looks executable and the user has enrolled a fingerprint.
        var result = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val fingerprintManager = getFingerprintManager() ?: return false
            val hardwareDetected = fingerprintManager.isHardwareDetected
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val isKeyguardSecure = keyguardManager.isKeyguardSecure
            var isDeviceSafe = !isDeviceRooted()
            val hasEnrolledFingerprints = fingerprintManager.hasEnrolledFingerprints()
            if (hardwareDetected && isKeyguardSecure && isDeviceSafe && hasEnrolledFingerprints) {
                result = true
            }
        }
        return result
    }

    /**
     * 判断是否可以启用指纹识别
     */
    fun isDeviceSecureForFingerprint(): Boolean {
        // Same gate as canUseFingerprint without the enrolled-fingerprint condition, so it can be
        // true before the user has registered a finger.
        var result = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val fingerprintManager = getFingerprintManager() ?: return false
            val hardwareDetected = fingerprintManager.isHardwareDetected
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val isKeyguardSecure = keyguardManager.isKeyguardSecure
            val isDeviceSafe = !isDeviceRooted()
            if (hardwareDetected && isKeyguardSecure && isDeviceSafe) {
                result = true
            }
        }

        return result
    }

    private fun isDeviceRooted(): Boolean {
        // Each path is checked with ls only if the file exists. Because && binds tighter than ||,
        // either location on its own marks the device as rooted.
        return File("/system/bin/su").exists() && checkSuBinary("/system/bin/su") ||
                File("/system/xbin/su").exists() && checkSuBinary("/system/xbin/su")
    }

    /**
     * 通过 ls -l 的输出检查 su 文件的权限位
     */
    private fun checkSuBinary(filename: String): Boolean {
        // Declared outside the try so the finally block can destroy the child process on every
        // return path, including the IOException one.
        var proc: Process? = null

        try {
            val process = Runtime.getRuntime().exec("ls -l $filename")
            proc = process

            val `in` = BufferedReader(InputStreamReader(process.inputStream))
            val lsReply = `in`.readLine()
            // Only the first output line is read. In a mode string such as -rwsr-xr-x, index 3 is
            // the owner execute slot, where s means setuid and x means executable. A missing or
            // shorter line counts as not rooted.
            if (lsReply != null && lsReply.length >= 4) {
                val c = lsReply[3]
                if (c == 's' || c == 'x') {
                    return true
                }
            }
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            proc?.destroy()
        }
    }


    /**
     * 判断是否需要获取公钥
     */
    fun isPublicKeyMissing(): Boolean {
        // Uses the non-short-circuiting or, so both preferences are read. The result is true when
        // no key is stored or the update flag is set.
        return preferencesHelper.getPublicKey().isEmpty() or preferencesHelper.isNeedUpdatePublicKey()
    }

    /**
     * 设置是否需要更新公钥
     */
    fun setFingerprintEnabled(isEnabled: Boolean) {
        // Writes the need-update flag read by isPublicKeyMissing. Passing true makes that check
        // report a missing key even when one is stored.
        preferencesHelper.setNeedUpdatePublicKey(isEnabled)
    }

    /**
     * 保存公钥字符串
     */
    fun savePublicKey(publicKeyPem: String) {
        preferencesHelper.setPublicKey(publicKeyPem)
        // Clearing the flag after storing means isPublicKeyMissing stays false until the key is
        // emptied or the flag is set again.
        setFingerprintEnabled(false)
    }

    /**
     * 获取公钥
     */
    private fun getPublicKey(): String {
        return preferencesHelper.getPublicKey()
    }

    /**
     * 保存刷新令牌
     */
    fun setRefreshKey(refreshKey: String) {
        preferencesHelper.setRefreshToken(refreshKey)
    }

    val refreshToken: String
        /**
         * 获取刷新令牌
         */
        get() = preferencesHelper.getRefreshToken()

    /**
     * 生成signedToken
     */
    fun buildSignedToken(refreshToken: String, userAccount: String, deviceId: String): String {
        return try {
            val key = getPublicKey()
            // The payload is refreshToken,userAccount,deviceId,timestamp, with the current time
            // formatted as yyyy-MM-dd HH:mm:ss. For example, inputs t, u and d give "t,u,d,"
            // followed by the timestamp.
            val content = refreshToken + "," + userAccount + "," + deviceId + "," + DateUtil.formatDate(
                Date(), "yyyy-MM-dd HH:mm:ss"
            )
            // The stored PEM string is decoded before signing. Any exception from decoding or
            // signing is caught, and an empty string is returned instead.
            val bytes = SmSigner.sign(PemUtil.instance.decodePem(key), content)
            bytes
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * 保存指纹登录是否开启的状态
     */
    fun setFingerprintLoginEnabled(isOpen: Boolean) {
        preferencesHelper.setFingerSwitchStatus(isOpen)
    }

    /**
     * 获取指纹登录是否开启的状态
     */
    fun isFingerprintLoginEnabled(): Boolean {
        return preferencesHelper.isFingerSwitchStatus()
    }

    /**
     * 获取手势登录startUp是否开启的状态
     */
    fun isGestureLoginEnabled(): Boolean {
        return preferencesHelper.isPatternLockSwitchStatus()
    }

    /**
     * 保存手势登录startUp是否开启的状态
     */
    fun setGestureLoginEnabled(isOpen: Boolean) {
        preferencesHelper.setPatternLockSwitchStatus(isOpen)
    }

    /**
     * 获取自动登录是否开启的状态
     */
    fun isAutoLoginEnabled(): Boolean {
        // Reads the pattern-lock-enabled preference, the same one setPatternLockEnabled writes.
        return preferencesHelper.isPatternLockEnabled()
    }

    /**
     * 保存自动登录是否开启的状态
     */
    fun setPatternLockEnabled(isOpen: Boolean) {
        preferencesHelper.setPatternLockEnabled(isOpen)
    }

    /**
     * 获取本地保存的手势密码
     */
    fun getPatternLockPassword(): String {
        return preferencesHelper.getPatternLockPassword()
    }

    /**
     * 保存手势密码
     */
    fun setPatternLockPassword(password: String) {
        preferencesHelper.setPatternLockPassword(password)
    }

    /**
     * 获取账户登录是否开启的状态
     */
    fun isAccountLoginEnabled(): Boolean {
        // Backed by the hidden pattern lock switch, the same preference setAccountLoginEnabled
        // writes.
        return preferencesHelper.isHiddenPatternLockSwitchStatus()
    }

    /**
     * 保存账户登录是否开启的状态
     */
    fun setAccountLoginEnabled(isOpen: Boolean) {
        preferencesHelper.setHiddenPatternLockSwitchStatus(isOpen)
    }

    /**
     * 设置手势密码输入错误次数
     */
    fun setFailedAttempts(count: Int) {
        // Stored as given with no bounds check. getFailedAttempts reads the same property back.
        preferencesHelper.patternRetryCount = count
    }

    /**
     * 获取手势密码输入错误次数
     */
    fun getFailedAttempts(): Int {
        return preferencesHelper.patternRetryCount
    }

}
