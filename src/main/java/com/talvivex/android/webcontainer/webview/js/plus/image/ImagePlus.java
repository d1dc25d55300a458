/*
 * Gives page script image helpers. concat decodes two local images and saves them merged into one
 * file. loadImage serves a remote image from a cache directory "ic" under the app files dir, or
 * downloads it there first. deleteImage removes one file or the whole cache. Every result, success
 * or failure, goes back through the callback named in the "cb" parameter, and each method returns
 * an empty string.
 */
package com.talvivex.android.webcontainer.webview.js.plus.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.BitmapUtils;
import com.talvivex.android.libtc.common.DeviceInfo;
import com.talvivex.android.libtc.common.FileUtil;
import com.talvivex.android.libtc.network.listener.base.ResponseJson;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsAssetsManager;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImagePlus extends PlusImpl {

    public ImagePlus(CustomWebViewFrame mWebView) {
        super(mWebView);
    }

    // Relative paths are resolved through the web view and stripped of the file:// scheme.
    private String resolvePath(String path) {
        // An empty path becomes "", which concat then reports as not an image when decoding it
        // gives null.
        if (TextUtils.isEmpty(path)) {
            path = "";
        } else if (!path.startsWith("/")) {
            path = mWebView.webViewEvent().resolveUrl(path);
            if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
        }
        return path;
    }

    @AndroidWebViewCall
    public String concat(String params) {
        JSONObject json = JsonFunc.objectFrom(params);
        final String callback = json.optString("cb");
        String imageFile1 = json.optString("if1");
        String imageFile2 = json.optString("if2");

        String path1 = resolvePath(imageFile1);
        String path2 = resolvePath(imageFile2);

        // The second file is decoded only after the first succeeds, so a bad first file reports an
        // error naming "if1" and the second is never read.
        Bitmap b1 = BitmapFactory.decodeFile(path1);
        if (b1 == null) {
            JSONObject msg = ResponseJson.single("error", "imageFile1不是图片文件: " + imageFile1);
            JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, msg);
        } else {
            Bitmap b2 = BitmapFactory.decodeFile(path2);
            if (b2 == null) {
                JSONObject msg = ResponseJson.single("error", "imageFile2不是图片文件: " + imageFile2);
                JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, msg);
            } else {
                // The merged bitmap is recycled in onSaveDone once saving finishes; b1 and b2 are
                // not recycled here.
                final Bitmap merged = BitmapUtils.mergeBitmaps(b1, b2, true);
                // Output always goes to the same file name in the cache dir, so each concat
                // replaces the previous result.
                BitmapUtils.BitmapSaver.saveAsJpeg(merged, new File(DeviceInfo.getCacheDir(), "concat_image.png"), new BitmapUtils.BitmapSaver.SaveCallback() {

                    @Override
                    public void onSaved(File file) {
                        JSONObject msg = ResponseJson.single("filePath", file.getAbsolutePath());
                        JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, msg);
                    }

                    @Override
                    public void onSaveDone() {
                        merged.recycle();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        JSONObject msg = ResponseJson.single("error", errorMsg);
                        JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, msg);
                    }
                });
            }
        }
        return "";
    }

    @AndroidWebViewCall
    public String deleteImage(String params) {
        JSONObject json = JsonFunc.objectFrom(params);
        String callback = json.optString("cb");
        String imagePath = json.optString("path");
        // The texts "null" and "undefined" count the same as an empty path, so any of them wipes
        // the whole image cache.
        if (TextUtils.isEmpty(imagePath) || "null".equals(imagePath) || "undefined".equals(imagePath)) {
            // No path given: clear the whole image cache.
            FileUtil.deleteRecursive(new File(WebApp.sharedInstance().getFilesDir(), "ic"));
            JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, "{'status': 0, 'message': 'delete done.'}");
        } else {
            if (imagePath.startsWith("file://")) {
                imagePath = imagePath.substring("file://".length());
            }

            File file = new File(imagePath);
            // Directories are never deleted here; a missing path, a directory or a failed delete
            // all report status 1.
            if (file.exists() && file.isFile() && file.delete()) {
                JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, "{'status': 0, 'message': 'delete done.'}");
            } else {
                JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, "{" +
                        "'status': 1, " +
                        "'message': 'Cannot delete file.'" +
                        "}");
            }
        }
        return "";
    }

    @AndroidWebViewCall
    public String loadImage(String params) {
        JSONObject json = JsonFunc.objectFrom(params);
        final String url = json.optString("url"),
                callback = json.optString("cb");

        // This is the same directory that deleteImage clears when it gets no path.
        final File cacheDir = new File(WebApp.sharedInstance().getFilesDir(), "ic");

        if (cacheDir.exists() || cacheDir.mkdirs()) {
            // The cache file name is derived from the URL by mdString, so the same URL maps to the
            // same file and a second load is served locally.
            final String fileName = JsAssetsManager.mdString(url);
            File imagePath = new File(cacheDir, fileName);
            // A cache hit answers at once on the calling thread with status 0; a miss answers
            // later from the network task.
            if (imagePath.exists() && imagePath.isFile()) {
                Map<String, Object> map = new HashMap<>();
                map.put("url", url);
                map.put("status", 0);
                map.put("imagePath", imagePath);
                map.put("message", "image load from local");
                JSONObject object = new JSONObject(map);
                JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, object);
            } else {
                HttpTask task = new HttpTask(url) {

                    @Override
                    protected Closeable readStream(int responseCode, InputStream is) throws IOException {
                        // The download is saved under the same URL-derived name, so the next
                        // loadImage for this URL takes the local branch.
                        File file = FileUtil.saveStream(is, cacheDir.getAbsolutePath(), fileName);

                        Map<String, Object> map = new HashMap<>();
                        map.put("url", url);
                        map.put("status", 0);
                        map.put("imagePath", file);
                        map.put("message", "image load from remote");
                        JSONObject object = new JSONObject(map);
                        JsFunc.execJavaScriptCallbackWithObject(ImagePlus.this.mWebView, callback, object);
                        return is;
                    }

                    @Override
                    protected void setError(int responseCode, String errorMessage) {
                        StringBuilder builder = new StringBuilder("{");
                        builder.append("'status': ");
                        builder.append(-1);
                        builder.append(", ");
                        builder.append("'message':'");
                        // errorMessage is inserted as-is between single quotes in the hand-built
                        // object.
                        builder.append(errorMessage);
                        builder.append("'");
                        builder.append("}");
                        JsFunc.execJavaScriptCallbackWithObject(ImagePlus.this.mWebView, callback, builder.toString());
                    }
                };
                WebApp.sharedInstance().networkClient().execute(task);
            }
        } else {
            // If the directory neither exists nor can be created, nothing is read or fetched and
            // only this status -1 is sent.
            JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, "{'status': -1, 'message': 'Cannot make image cache dir.'}");
        }
        return "";
    }

    @Override
    public String jsObjectName() {
        return "AndroidImage";
    }

}
