/*
 * Encrypts text with AES in GCM mode and decrypts it back. encrypt lets the cipher generate the
 * IV, puts it before the ciphertext and Base64-encodes the result without line breaks, and decrypt
 * splits that message the same way. Both return null after logging any exception, such as a wrong
 * key or an altered message failing the tag check.
 */
package cmb.pb.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES加解密(GCM)，密文为Base64文本，以随机IV开头
 */
public class PBAES
{
	private static String TAG = "PBAES";
	private static final int IV_LENGTH = 12;

	/**
	 * 加密
	 * @return 密文，失败返回null
	 */
	public static String encrypt(String data, Key key){
		try{
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] iv = cipher.getIV();
			byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
			byte[] message = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, message, 0, iv.length);
			System.arraycopy(encrypted, 0, message, iv.length, encrypted.length);
			return Base64.encodeToString(message, Base64.NO_WRAP);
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
			byte[] message = Base64.decode(data, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// The first IV_LENGTH (12) bytes are read as the IV and a 128-bit tag is expected, so
			// only messages whose leading IV has exactly that length decrypt.
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, message, 0, IV_LENGTH));
			byte[] decrypted = cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH);
			return new String(decrypted, "UTF-8");
		}catch (Exception e){
			BaseFunc.LogD(TAG, "Exception", e);
			return null;
		}
	}
}
