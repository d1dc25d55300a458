/*
 * Keeps a masked password as a list of per-character AES ciphertexts under a random key made for
 * each instance, so the plain text appears only when getDecryptText decrypts and joins the pieces.
 * Insert and delete edit that list by position, and inserts stop at the maximum length.
 * setCryptData swaps in an outside key and list together.
 */
package cmb.pb.ui.cmbwidget;

import cmb.pb.util.BaseFunc;
import cmb.pb.util.PBAES;

import java.security.Key;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.KeyGenerator;

public class PasswordHelper {
	/**
	 * 输入密码的最大长度
	 */
	private int mLength = 0;
	/**
	 * AES密钥
	 */
	private Key mAesKey = null;
	/**
	 * 保存每个加密后的数控
	 */
	private List<String> mCryptTextList = null;

	/**
	 * 构造函数
	 * 
	 * @param pwd
	 *            初始密码
	 * @param length
	 *            最大长度
	 */
	public PasswordHelper(int length, String pwd) {
		// The length is set before the loop below so the starting password is cut at the maximum:
		// with length 4 and "123456" only "1234" is kept, because insertCryptData stops once the
		// list holds 4 entries.
		mLength = length;

		try {
			KeyGenerator kGen = KeyGenerator.getInstance("AES");
			// Each helper gets its own random key, so its ciphertexts are only readable here
			// unless setCryptData passes the key on.
			kGen.init(new SecureRandom());
			mAesKey = kGen.generateKey();
			mCryptTextList = new ArrayList<String>();

			if (!BaseFunc.isNullOrEmpty(pwd)) {
				for (int i = 0; i < pwd.length(); ++i) {
					String ch = pwd.substring(i, i + 1);
					// Inserting at size() appends, which keeps the characters in order with one
					// ciphertext entry each.
					insertCryptData(mCryptTextList.size(), ch);
				}
			}
		} catch (Exception e) {
			// If this fails, the key or list can stay null, and later inserts then return without
			// storing anything.
			e.printStackTrace();
		}
	}

	/**
	 * 设置加密信息
	 * 
	 * @param key
	 *            密钥
	 * @param list
	 *            加密信息列表
	 */
	public void setCryptData(Key key, List<String> list) {
		// The list must have been encrypted with this key for getDecryptText to restore it.
		mAesKey = key;
		mCryptTextList = list;
	}

	/**
	 * 获取输入数据长度
	 * 
	 * @return 长度
	 */
	public int getInputLength() {
		return mCryptTextList.size();
	}

	/**
	 * 获取解密文本
	 * 
	 * @return 文本，失败返回null
	 */
	public String getDecryptText() {
		if (mAesKey == null || mCryptTextList == null
				|| mCryptTextList.size() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mCryptTextList.size(); ++i) {
			String data2dec = mCryptTextList.get(i);
			// One entry that decrypts to null or empty makes the whole result null, which differs
			// from the "" returned when there is no input.
			String dec_data = PBAES.decrypt(data2dec, mAesKey);
			if (!BaseFunc.isNullOrEmpty(dec_data)) {
				sb.append(dec_data);
			} else {
				return null;
			}
		}

		return sb.toString();
	}

	/**
	 * 清除数据
	 */
	public void clearCryptData() {
		if (mCryptTextList != null) {
			mCryptTextList.clear();
		}
	}

	/**
	 * 插入行
	 * 
	 * @param position
	 *            插入位置
	 * @param str
	 *            文本
	 */
	public void insertCryptData(int position, String str) {
		if (mCryptTextList == null) {
			return;
		}

		// Input past the cap is dropped without notice, and with a length of 0 nothing is ever
		// stored.
		if (mCryptTextList.size() >= mLength) {
			return;
		}

		if (BaseFunc.isNullOrEmpty(str) || mAesKey == null) {
			return;
		}

		String crypt_data = PBAES.encrypt(str, mAesKey);
		if (!BaseFunc.isNullOrEmpty(crypt_data)) {
			// Here the position is 0-based, unlike in deleteCryptData.
			mCryptTextList.add(position, crypt_data);
		}
	}

	/**
	 * 删除行
	 * 
	 * @param position
	 *            所在行(1-)
	 */
	public void deleteCryptData(int position) {
		if (position <= 0) {
			return;
		}

		if (mCryptTextList == null || mCryptTextList == null) {
			return;
		}

		// The position is 1-based, so 1 removes the first character's ciphertext.
		mCryptTextList.remove(position - 1);
	}
}
