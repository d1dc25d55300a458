/*
 * Helpers for running JavaScript in a CustomWebViewFrame and for reading script text. The exec
 * methods build a call expression from a callback name and its arguments and hand it to
 * execJavaScript, which posts it to the frame for evaluation. Static fields fix, once at class
 * load, where the web app's files are read from, based on WebConfig's debug flags. They also cache
 * the extra assets folder after its first lookup.
 */
package com.talvivex.android.webcontainer.webview.func;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.talvivex.android.webcontainer.activity.WebConfig;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class JsFunc {

    /**
     * Computed at class load, so WebConfig must already return the application before this class
     * is first used.
     */
    public static final String internalWwwPath = new File(WebConfig.getApplication().getFilesDir(), "www").getAbsolutePath() + "/";
    public static final String internalWwwUrl = "file://" + internalWwwPath;

    /**
     * Base URL for web content: a fixed external storage folder in one debug mode, APK assets in
     * the default debug mode, and the unpacked internal www otherwise. Later changes to the flags
     * are not picked up.
     */
    public static final String wwwUrl = WebConfig.isHbDebug() ? "file:///sdcard/Android/data/io.dcloud.HBuilder/.HBuilder/apps/HBuilder/www/" :
                                                (WebConfig.isDebugDefault() ? "file:///android_asset/" : internalWwwUrl);

    /**
     * Filled lazily by ExtraAssetsPath and reused for the life of the process.
     */
    private static String extraRootDir = null;
    private static String extraAssetsPath = null;

    /**
     * Returns root/assets, where root is the external files folder, or the internal files folder
     * if the external one is unavailable. Later calls return the cached value whatever context
     * they pass. A null context gives an empty string. The folder itself is not created.
     */
    public static String ExtraAssetsPath(Context context) {
        if (context == null) return "";
        if (!TextUtils.isEmpty(extraAssetsPath)) return extraAssetsPath;
        if (TextUtils.isEmpty(extraRootDir)) {
            File rootFilesDir = context.getExternalFilesDir(null);
            if (rootFilesDir == null) rootFilesDir = context.getFilesDir();
            extraRootDir = rootFilesDir.getAbsolutePath();
        }

        File assetsDir = new File(extraRootDir, "assets");
        extraAssetsPath = assetsDir.toString();

        return extraAssetsPath;
    }

    /**
     * Does nothing for a null frame or an empty script. post queues the evaluation on the view's
     * UI thread, so any thread may call this, and the script runs after it returns.
     */
    public static void execJavaScript(final CustomWebViewFrame frame, final String js) {
        if (frame == null || TextUtils.isEmpty(js)) {
            return;
        }

        frame.post(new Runnable() {
            public void run() {
                frame.webViewEvent().evaluateScript(js);
            }
        });
    }

    /**
     * For example, onReady becomes onReady();.
     */
    public static void execJavaScriptCallback(CustomWebViewFrame frame, String callback) {
        execJavaScript(frame, callback + "();");
    }

    /**
     * param's toString() is inserted unquoted, so it must already be valid JavaScript; a
     * JSONObject, for instance, becomes an object literal. A null param sends nothing.
     */
    public static void execJavaScriptCallbackWithObject(CustomWebViewFrame frame, String callback, Object param) {
        if (param == null) {
            return;
        }
        execJavaScript(frame, callback + "(" + param.toString() + ");");
    }

    public static void execJavaScriptCallbackWithString(CustomWebViewFrame frame, String callback, String param) {
        execJavaScriptCallbackWithStrings(frame, callback, param);
    }

    /**
     * Each param is inserted between single quotes with quotes, backslashes and line breaks
     * escaped, e.g. ("f", "a", "b") gives
     * "f('a','b');". With no params it gives "f();".
     */
    public static void execJavaScriptCallbackWithStrings(CustomWebViewFrame frame, String callback, String... params) {
        String justComma = "";
        StringBuilder sb = new StringBuilder(callback).append("(");
        String[] paramArray = params;
        int count = params.length;

        for(int index = 0; index < count; ++index) {
            String param = paramArray[index];
            // String.valueOf turns a null param into the text null, which is sent as 'null'.
            sb.append(justComma).append("'").append(escapeJsString(String.valueOf(param))).append("'");
            justComma = ",";
        }

        execJavaScript(frame, sb.append(");").toString());
    }

    /**
     * Keeps a value inside one single-quoted literal. For example, it's becomes it\'s and a line
     * feed becomes \n. U+2028 and U+2029 are escaped too, since JavaScript engines may treat them
     * as line terminators.
     */
    private static String escapeJsString(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * jsLog is inserted without escaping, so it must not contain a single quote or a line break.
     */
    public static void execJavaScriptConsoleLog(CustomWebViewFrame frame, String jsLog) {
        execJavaScript(frame, "console.log('" + jsLog + "');");
    }

    /**
     * Reads from the fixed debug folder when that debug mode is on, and from APK assets otherwise.
     * Returns an empty string for a null context, an empty path or a read error.
     */
    public static String jsText(Context context, String jsPath) {
        if (context == null || TextUtils.isEmpty(jsPath)) {
            return "";
        } else {
            context = context.getApplicationContext();

            String jsText;
            try {
                InputStream stream;
                if (WebConfig.isHbDebug()) {
                    String path = "/sdcard/Android/data/io.dcloud.HBuilder/.HBuilder/apps/HBuilder/www/" + jsPath;
                    stream = new FileInputStream(new File(path));
                } else {
                    AssetManager assetManager = context.getAssets();
                    stream = assetManager.open(jsPath);
                }

                StringBuilder result = jsTextFromInputStream(stream);

                jsText = result.toString();
            } catch (IOException e) {
                e.printStackTrace();
                jsText = "";
            }

            return jsText;
        }
    }

    /**
     * Decodes UTF-8 and drops every CR and LF, so "a;\r\nb;" gives "a;b;". The reader, and with it
     * the stream, is closed afterwards. A null stream gives an empty builder.
     */
    public static StringBuilder jsTextFromInputStream(InputStream stream) {

        StringBuilder result = new StringBuilder("");

        if (stream != null) {
            Reader reader = null;

            try {
                reader = new InputStreamReader(stream, "UTF-8");

                int charCode;
                // The loop ends at end of stream (-1) and also at a NUL character (0).
                while((charCode = reader.read()) > 0) {

                    // Skips carriage return (13) and line feed (10).
                    if (!(charCode != 13 && charCode != 10)) {
                        continue;
                    }

                    result.append((char)charCode);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Adds quotes without escaping, so abc becomes 'abc'.
     */
    public static String wrapJsString(String js) {
        return "'" + js + "'";
    }
}
