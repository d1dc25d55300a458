/*
 * Provides the ciphers the handshake uses: AES/ECB with a 16-character key, RSA with PKCS#1
 * padding applied in fixed-size blocks, and Base64 through android.util.Base64. AES output is
 * carried in a Base64 form where '+' is written as '!' and '/' as '-'; aesEncrypt produces this
 * form and aesDecrypt reverses it. Failures are not thrown: the methods log them and return the
 * input, null or an empty string.
 */
package com.talvivex.android.libtc.network.security.handshake;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class CryptoUtil {
    public static String aesEncrypt(String content, String key) {
        // A null key, or one that is not exactly 16 characters, returns the plaintext, so the
        // result alone cannot show whether encryption happened.
        if (key == null) {
            Log.e("Encrypt", "Key为空null");
            return content;
        }
        if (key.length() != 16) {
            Log.e("Encrypt", "Key长度不是16位");
            return content;
        }

        try {
            // Sixteen single-byte characters give a 16-byte AES-128 key. Non-ASCII characters give
            // more bytes, and a key length that AES rejects ends in the catch, which returns
            // content.
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
            // Base64.DEFAULT wraps lines and ends with a newline, which callers strip. The swaps
            // keep '+' and '/' out of a query, while '=' padding stays; for example, one 16-byte
            // block becomes 24 characters ending in "==".
            return bytesToString(base64Encode(encrypted))
                    .replaceAll("\\+", "!")
                    .replaceAll("/", "-");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Expects standard Base64 of an X.509 SubjectPublicKeyInfo. Empty input or any parse error
     * gives null.
     */
    public static PublicKey parsePublicKey(String sPublicKey) {
        PublicKey publicKey = null;
        if (!TextUtils.isEmpty(sPublicKey)) {
            try {
                byte[] decodedKey = Base64.decode(sPublicKey, Base64.DEFAULT);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return publicKey;
    }

    // RSA加密
    public static byte[] rsaEncrypt(PublicKey publicKey, String sContent) {
        byte[] bContent = null;

        if (publicKey != null && !TextUtils.isEmpty(sContent)) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

                cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                byte[] sourceBytes = sContent.getBytes();

                int inputLen = sourceBytes.length;

                int offSet = 0;
                byte[] doFinalBytes;
                int i = 0;

                ByteArrayOutputStream out = new ByteArrayOutputStream();

                // 117 is the PKCS#1 v1.5 limit for a 1024-bit key (128 minus 11). For example, 300
                // bytes are encrypted as blocks of 117, 117 and 66 bytes and come back as 384
                // bytes.
                int MAX_ENCRYPT_BLOCK = 117;
                while (inputLen - offSet > 0) {
                    if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                        doFinalBytes = cipher.doFinal(sourceBytes, offSet, MAX_ENCRYPT_BLOCK);
                    } else {
                        doFinalBytes = cipher.doFinal(sourceBytes, offSet, inputLen - offSet);
                    }
                    out.write(doFinalBytes, 0, doFinalBytes.length);
                    i++;
                    offSet = i * MAX_ENCRYPT_BLOCK;
                }
                bContent = out.toByteArray();
                out.close();

            } catch (Exception e) {
                // Any failure leaves bContent null, so no partial result is returned.
                e.printStackTrace();

            }

        }
        return bContent;
    }

    // RSA解密
    public static byte[] rsaDecrypt(PublicKey publicKey, byte[] bData) {
        // Decrypting with the public key reverses data that was produced with the matching private
        // key.
        if (bData == null) {
            return null;
        }

        byte[] bContent = bData;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);


            byte[] sourceBytes = bContent;

            int inputLen = sourceBytes.length;

            int offSet = 0;
            byte[] doFinalBytes;
            int i = 0;

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // 128 bytes is one ciphertext block for a 1024-bit key, so the input is expected to be
            // a whole number of blocks.
            int MAX_DECRYPT_BLOCK = 128;
            while (inputLen - offSet > 0) {

                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    doFinalBytes = cipher.doFinal(sourceBytes, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    doFinalBytes = cipher.doFinal(sourceBytes, offSet, inputLen - offSet);
                }

                out.write(doFinalBytes, 0, doFinalBytes.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;

            }
            bContent = out.toByteArray();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike rsaEncrypt, a failure here returns the original bytes rather than null.
        return bContent;
    }

    // base64编码
    public static byte[] base64Encode(byte[] byteData) {
        if (byteData == null) {
            return null;
        }
        return Base64.encode(byteData, Base64.DEFAULT);
    }

    // base64解码
    public static byte[] base64Decode(String strContent) {
        // Empty or null input gives null instead of an empty array.
        if (TextUtils.isEmpty(strContent)) {
            return null;
        }
        return Base64.decode(strContent.getBytes(), Base64.DEFAULT);
    }

    // AES解密
    public static String aesDecrypt(String content, String key) {
        // Reverses aesEncrypt. A null or wrong-length key gives an empty string, while a decode or
        // cipher failure, including one caused by empty content, returns content unchanged.
        String sContent = content;
        try {
            if (key != null) {
                if (key.length() != 16) {
                    Log.e("AESUtil", "Key长度不是16位");
                    return "";
                }
                sContent = content.replaceAll("!", "+");
                sContent = sContent.replaceAll("-", "/");
                byte[] byteContent = base64Decode(sContent);

                byte[] raw = key.getBytes("utf-8");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] byteDecrypted = cipher.doFinal(byteContent);

                return bytesToString(byteDecrypted);
            } else {
                Log.e("AESUtil", "Key为空null");
                return "";
            }
        } catch (Exception e) {
            Log.e("AESUtil", "AES解密出错！ " + sContent);
            return content;
        }
    }

    public static String bytesToString(byte[] bData) {
        String strRet = "";
        // Null or empty input gives an empty string.
        if (bData == null || bData.length == 0) {
            return strRet;
        }
        try {
            strRet = new String(bData, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRet;
    }
}
