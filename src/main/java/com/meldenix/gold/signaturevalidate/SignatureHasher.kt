/*
 * Reads the app's own signing certificate once, at construction, and hashes it with SHA-1 and
 * SHA-256. The two getters only format those stored digests as uppercase, colon-separated hex.
 * Both share one StringBuffer, so each format call clears it before writing.
 */
package com.meldenix.gold.signaturevalidate

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.security.MessageDigest
import java.util.Locale

/**
 * Description 应用签名信息获取
 *
 **/
class SignatureHasher(context: Context) {
    private var context: Context? = context
    /**
     * The package lookup runs in the constructor, so a failed lookup throws when the object is
     * built.
     */
    private val packageInfo: PackageInfo = this.context!!.packageManager.getPackageInfo(this.context!!.packageName, PackageManager.GET_SIGNATURES)
    /**
     * Only the first entry in signatures is hashed.
     */
    private val signatureBytes: ByteArray = packageInfo.signatures[0].toByteArray()

    private val sha1Digest = MessageDigest.getInstance("SHA1")
    private val sha256Digest = MessageDigest.getInstance("SHA256")

    private val firstPublicKey: ByteArray = sha1Digest.digest(signatureBytes)
    private val secondPublicKey: ByteArray = sha256Digest.digest(signatureBytes)

    /**
     * Reused by both getters and emptied at the start of each toColonHex call, so the result must
     * be read before the next call.
     */
    private val hexSHAString = StringBuffer()

    fun getFirstPublicKeyHex(): String = toColonHex(firstPublicKey)

    fun getSecondPublicKeyHex(): String = toColonHex(secondPublicKey)


    private fun toColonHex(bytes: ByteArray): String {
        hexSHAString.delete(0, hexSHAString.length)
        try {
            bytes.forEach {
                // Masking with 0xFF gives unsigned values: byte -1 becomes "FF", and byte 10
                // becomes "A", padded to "0A", giving "0A:FF".
                val appendString = Integer.toHexString(it.toInt() and 0xFF)
                        .toUpperCase(Locale.US)
                if (appendString.length == 1) {
                    hexSHAString.append("0")
                }
                hexSHAString.append(appendString).append(":")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // drop the trailing ":"
            return hexSHAString.delete(hexSHAString.length - 1, hexSHAString.length).toString()
        }

    }

    companion object
}
