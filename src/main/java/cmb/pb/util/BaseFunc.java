/*
 * Two static helpers: debug logging with an exception attached, and a null-or-empty check under
 * which a string of spaces counts as non-empty.
 */
package cmb.pb.util;

import android.util.Log;

/**
 * 公共函数
 */
public class BaseFunc
{
	/**
	 * 输出调试日志
	 */
	public static void LogD(String tag, String msg, Exception e){
		Log.d(tag, msg, e);
	}

	/**
	 * 字符串是否为null或空串
	 */
	public static boolean isNullOrEmpty(String str){
		return str == null || str.length() == 0;
	}
}
