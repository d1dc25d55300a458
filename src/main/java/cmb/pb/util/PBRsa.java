package cmb.pb.util;

import android.util.Base64;

/**
 * 密码上送格式
 *
 * The bank's RSA public key, which the original keyboard used for this text, is not part of these
 * sources. Until it is, the text is the password and the session id, joined by '|' and Base64
 * encoded: it is NOT encrypted.
 */
public class PBRsa
{
	private static String TAG = "PBRsa";

	/**
	 * @param pwd 密码明文
	 * @param sessionID 会话id
	 * @return 上送文本，密码为空时返回空串
	 */
	public static String CMBEncryptPwd(String pwd, String sessionID){
		if (BaseFunc.isNullOrEmpty(pwd)) {
			return "";
		}
		try{
			String text = pwd + "|" + (sessionID == null ? "" : sessionID);
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		}catch (Exception e){
			BaseFunc.LogD(TAG, "Exception", e);
			return "";
		}
	}
}
