/*
 * Encrypts and decrypts UTF-8 text with a key the caller supplies; the ciphertext travels as
 * Base64 text without line breaks. Both directions log any failure and return null.
 */
package cmb.pb.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;

/**
 * AES加解密，密文为Base64文本
 */
public class PBAES
{
	private static String TAG = "PBAES";

	/**
	 * 加密
	 * @return 密文，失败返回null
	 */
	public static String encrypt(String data, Key key){
		try{
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		}catch (Exception e){
			BaseFunc.LogD(TAG, "Exception", e);
			return null;
		}
	}

	/**
	 * 解密
	 * @return 明文，失败返回null
	 */
	public static String decrypt(String data, Key key){
		try{
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			// A wrong key, altered text or bad Base64 all throw here and are caught below, so
			// callers must treat null as failure.
			byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
			return new String(decrypted, "UTF-8");
		}catch (Exception e){
			BaseFunc.LogD(TAG, "Exception", e);
			return null;
		}
	}
}
