/*
 * Builds the encrypted password text for upload and reads the public key from app resources on
 * every call. Every failure becomes an empty string, the same value an empty password gives.
 */
package cmb.pb.util;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 密码上送格式
 *
 * The password and the session id, joined by '|', are RSA encrypted (PKCS#1 v1.5 padding) with
 * the public key held in the string resource "cmb_pb_rsa_public_key" (Base64 of the X.509
 * SubjectPublicKeyInfo), and sent as Base64 text.
 */
public class PBRsa
{
	private static String TAG = "PBRsa";

	/**
	 * @param context 上下文，用于读取公钥资源
	 * @param pwd 密码明文
	 * @param sessionID 会话id
	 * @return 上送文本，密码为空或加密失败时返回空串
	 */
	public static String CMBEncryptPwd(Context context, String pwd, String sessionID){
		if (BaseFunc.isNullOrEmpty(pwd)) {
			return "";
		}
		try{
			// A null session id still keeps the separator: password "abc" with no session gives
			// "abc|".
			String text = pwd + "|" + (sessionID == null ? "" : sessionID);
			// If the resource is absent, the id is 0 and getString throws, which the catch turns
			// into "".
			String keyText = context.getString(ResourseMng.getResourseIdByName(context, "string", "cmb_pb_rsa_public_key"));
			PublicKey publicKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(keyText, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// With PKCS#1 v1.5 the plaintext can be at most the key length in bytes minus 11, for
			// example 245 bytes for a 2048-bit key. Longer text throws and yields "".
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		}catch (Exception e){
			BaseFunc.LogD(TAG, "Exception", e);
			return "";
		}
	}
}
