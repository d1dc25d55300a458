/*
 * Static helpers for WebView pages: clearing cookies, splitting a URL query into a key/value
 * table, rebuilding a URL without one key, taking the command name from URLs that start with the
 * local command prefix, and loading a URL by GET or by POSTing its query. GetUrlDeleteKey builds
 * on GetUrlParms and GetUrlNoParms, and GetCMBLSKeyCMD relies on the case-insensitive prefix test
 * in isCMBLSFunc.
 */
package cmb.pb.util;

import android.app.Activity;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.util.Hashtable;
import java.util.Map;

/**
 * webview里面调用代码的函数
 */
public class WebViewFunc
{
	private static String TAG = "WebViewFunc"; 
	private final String m_strSpecURLPrefix = "http://cmbandroid/";
	private final String m_strTPLoginPrefix = "tplogin";
	private final String m_strPrefix2Replace = "http";
	
	public final static int START_LOGINACTIVITY_REQUEST_CODE = 3333;
	
	/**
	 * isCMBLSFunc matches this without regard to case, and its length marks where the command name
	 * starts.
	 */
	private final static String m_strCMBFuncPrefix= "http://CMBLS/";
	
	/**
	 * 清除Cookie
	 * @param context
	 */
	public static void ClearWebView(Activity context){
		try{
			//清除cookie
			CookieSyncManager.createInstance(context.getApplicationContext()); 
			CookieManager cookieManager = CookieManager.getInstance(); 
			cookieManager.removeAllCookie();	
			
			CookieSyncManager.getInstance().sync();
		}catch (Exception e){}
	}
	
	
	/**
	 * 获取URL参数集合
	 * @param strUrl
	 * @return
	 */
	public static Hashtable<String, String> GetUrlParms(String strUrl){
		Hashtable<String, String> parms = new Hashtable<String, String>();
		if (strUrl == null){
			return parms;
		}
		strUrl = strUrl.trim();
		int nPos = strUrl.indexOf("?");
		// Example: "a/b?x=1&y=" becomes "x=1&y=", which gives x→"1" and y→"". A string without '?'
		// is parsed whole.
		if (nPos > 0){
			strUrl = strUrl.substring(nPos + 1);
		}
		if (strUrl.startsWith("?") || strUrl.startsWith("&")){
			//去掉最前面的？&
			strUrl = strUrl.substring(1);
		}
		String[] arrParms = strUrl.split("&");
		for(int i=0; i < arrParms.length; i++){
			arrParms[i] = arrParms[i].trim();
			nPos = arrParms[i].indexOf("=");
			// Pieces with no '=' or starting with '=' are skipped, and a repeated key keeps its
			// last value.
			if (nPos > 0){
				String strKey = arrParms[i].substring(0, nPos);
				String strValue = "";
				if (nPos <= arrParms[i].length() - 1){
					strValue = arrParms[i].substring(nPos + 1);
				}
				parms.put(strKey, strValue);
			}
		}
		
		return parms;
	}
	
	/**
	 * 获取URL参数 
	 * @param strUrl
	 * @param strKey
	 * @return
	 */
	public static String GetUrlParmValue(String strUrl, String strKey){
		Hashtable<String, String> parms = GetUrlParms(strUrl);
		if (parms == null){
			return null;
		}
		return parms.get(strKey);
	}
	
	/**
	 * 获取URL没有参数接口部分
	 * @param strUrl
	 * @return
	 */
	public static String GetUrlNoParms(String strUrl){
		if (strUrl == null){
			return null;
		}
		String strReturn = "";
		int nPos = strUrl.indexOf("?");
		// Keeps only the part before the first '?', so "a/b?x=1" gives "a/b".
		if (nPos > 0){
			strReturn = strUrl.substring(0, nPos);
		}
		return strReturn;
	}
	

	
	/**
	 * 删除URL中得参数
	 * @param strUrl
	 * @param strKey 参数键名
	 * @return
	 */
	public static String GetUrlDeleteKey(String strUrl, String strKey){
		if (strUrl == null){
			return null;
		}
		Hashtable<String, String> parms = GetUrlParms(strUrl);
		// The URL is rebuilt only when the key is present; otherwise the input is returned
		// unchanged.
		if (parms.get(strKey) != null){
			parms.remove(strKey);
			boolean blHasPositive = false;
			strUrl = GetUrlNoParms(strUrl);

			StringBuffer sbURL = new StringBuffer(strUrl);
			// Hashtable order is unspecified, so the remaining parameters may come out reordered;
			// the first gets '?' and the rest get '&'.
			for (Map.Entry<String, String> item : parms.entrySet()) {
				String key = item.getKey();
				String value = item.getValue();
				if (blHasPositive){
					sbURL.append("&" + key + "=" + value);
				}
				else{
					sbURL.append("?" + key + "=" + value);
					blHasPositive = true;
				}
			}
			strUrl = sbURL.toString();
		}
		return strUrl;
	}
	
	/**
	 * 获取本地命令代码，比如 http://CMBLS/getcerts,返回 getcerts
	 * @param strUrl
	 */
	public static String GetCMBLSKeyCMD(String strUrl){
		if (strUrl == null || !isCMBLSFunc(strUrl)){
			return null;
		}
		String strkey = strUrl.substring(m_strCMBFuncPrefix.length());
		int nPos = strkey.indexOf("?");
		if (nPos > 0){
			strkey = strkey.substring(0, nPos);
		}
		int nPosTo = nPos;
		nPos = strkey.lastIndexOf("/");
		if (nPosTo > 0 && nPos <= nPosTo){
			//有参数时只取最后一段路径
			strkey = strkey.substring(nPos + 1, nPosTo);
		}

		
		return strkey;
	}
	
	/**
	 * 判断当前URL是否是平行网址，比如：http://CMBLS/index
	 * @param strUrl
	 * @return
	 */
	public static boolean isCMBLSFunc(String strUrl){
        // indexOf equal to 0 is a prefix test, and a null URL throws here.
        if (strUrl.toLowerCase().indexOf(m_strCMBFuncPrefix.toLowerCase()) == 0){
        	return true;
        }
        else{
        	return false;
        }
	}
	
	/**
	 * 带参数时以Post方式提交URL，否则直接加载
	 * @param webview
	 * @param strUrl
	 */
	public static void visitUrl(WebView webview, String strUrl){
		if (webview == null || BaseFunc.isNullOrEmpty(strUrl)){
			return;
		}
		int nPos = strUrl.indexOf("?");
		// Build.VERSION.SDK holds the API level as a string.
		int nCurApi = Integer.valueOf(Build.VERSION.SDK).intValue(); 
		
		// With a query and API level 5 or higher, the query is POSTed as the body to the part
		// before '?'; otherwise the whole URL is loaded with GET.
		if (nPos > 0 && nCurApi >= 5){
			
			String strUrlHead = strUrl.substring(0, nPos);
			String strUrlParms = strUrl.substring(nPos + 1, strUrl.length());
			webview.postUrl(strUrlHead, strUrlParms.getBytes());
		}
		else{
			webview.loadUrl(strUrl);
		}
		
	}
}
