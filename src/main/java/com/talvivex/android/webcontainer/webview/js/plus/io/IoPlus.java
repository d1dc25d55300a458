/*
 * Exposes file-system operations to page JavaScript under the object name "AndroidIo". Each bridge
 * method parses JSON params and checks the paths involved. It then calls the JavaScript function
 * named by "s" on success or "f" on failure, passing the "k" value where the method reads one, and
 * returns an empty string. Success payloads are single-quoted object literals carrying a name and
 * a root directory, built by string concatenation. requestFileSystem picks a storage root through
 * StorageDirHelper; getDirectory and getFile resolve entries under a root the page supplies;
 * fileCopyTo validates and recreates the target on the calling thread, then copies bytes on a pool
 * thread.
 */
package com.talvivex.android.webcontainer.webview.js.plus.io;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.webcontainer.log.LogUtil;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class IoPlus extends PlusImpl {

    /**
     * Holds no state, so one helper per instance is only a container for the storage-root lookup.
     */
    private StorageDirHelper storageHelper = new StorageDirHelper();

    public IoPlus(CustomWebViewFrame mWebView) {
        super(mWebView);
    }

    /**
     * Returns an empty string only when the parent exists and is a directory; callers treat any
     * non-empty result as the failure message.
     */
    private String checkParentDir(File parent) {
        if (!parent.exists()) {
            return "父路径不存在.";
        } else if (parent.exists() && !parent.isDirectory()) {
            return "父路径已存在但不是文件夹.";
        }
        return "";
    }

    // Returns an error message, or an empty string once the target file has been (re)created.
    private String checkCopyTarget(String sourcePath, String targetDir, String renameTo) throws IOException {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return "copy, 来源不是文件.";
        }

        if (TextUtils.isEmpty(targetDir)) {
            return "目标路径字符串是空的.";
        }

        // The same default (the source's own name) is applied again inside the copy task, so
        // validation and copy address the same target file.
        if (TextUtils.isEmpty(renameTo)) {
            renameTo = source.getName();
        }

        File target = new File(targetDir, renameTo);
        // An existing target is deleted and recreated empty, so the later copy writes into a fresh
        // file. createNewFile throws IOException when targetDir is missing, which fileCopyTo
        // reports through the failure callback.
        if (target.exists() && !target.delete()) {
            return "目标文件已存在, 覆盖失败";
        } else if (!target.createNewFile()) {
            return "目标文件创建失败.";
        }

        return "";
    }

    @AndroidWebViewCall
    public String convertAbsoluteFileSystem(String params) {
        return "'file://" + params + "'";
    }

    @AndroidWebViewCall
    public String directoryCopyTo(String params) {
        return "";
    }

    /**
     * Any exception from close, including the one thrown when a stream was never opened and is
     * still null, is printed and swallowed so one close cannot skip the other.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the key and message as two string arguments to the named JavaScript function.
     */
    private void invokeCallback(String jsFunc, String key, String msg) {
        JsFunc.execJavaScriptCallbackWithStrings(mWebView, jsFunc, key, msg);
    }

    @AndroidWebViewCall
    public String fileCopyTo(String params) {
        JSONObject json = JsonFunc.objectFrom(params);
        final String source = json.optString("source_path");
        final String target = json.optString("to");
        final String newName = json.optString("new");
        final String key = json.optString("k");
        final String callback = json.optString("s");
        final String failed = json.optString("f");

        // Checks run synchronously, so a missing source or an uncreatable target is reported
        // before any background work is queued.
        try {
            String message = checkCopyTarget(source, target, newName);
            if (!TextUtils.isEmpty(message)) {
                invokeCallback(failed, key, message);
                return "";
            }
        } catch (IOException e) {
            invokeCallback(failed, key, e.getMessage());
            return "";
        }

        // The actual copy runs on a pool thread; the bridge call returns at once and the result
        // arrives only through a callback.
        ThreadFunc.postToThreadPool(new Runnable() {
            @Override
            public void run() {
                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    File sourceFile = new File(source);
                    String newFileName = newName;
                    if (TextUtils.isEmpty(newName)) {
                        newFileName = sourceFile.getName();
                    }

                    File targetFile = new File(target, newFileName);
                    fis = new FileInputStream(sourceFile);
                    fos = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[8192];
                    int count;

                    // Copies in 8 KB chunks until read returns a non-positive count, which marks
                    // end of stream.
                    while ((count = fis.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }

                    fos.flush();

                    // For a copy named "b.txt" into "/data/x" the payload is {'name':'b.txt',
                    // 'root':'/data/x'}; unlike the failure path, the key is not passed.
                    String msg;
                    msg = "{";
                    msg += "'name':'" + newFileName + "', ";
                    msg += "'root':'" + targetFile.getParent() + "'";
                    msg += "}";

                    JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, msg);
                } catch (Exception e) {
                    // Any failure, including opening either stream, goes to the failure callback
                    // with the key.
                    invokeCallback(failed, key, e.getMessage());
                } finally {
                    closeQuietly(fis);
                    closeQuietly(fos);
                }
            }
        });

        return "";
    }

    @AndroidWebViewCall
    public String getDirectory(String params) {
        JSONObject json = JsonFunc.objectFrom(params);
        String rootPath = json.optString("root");
        String dirName = json.optString("path");
        String key = json.optString("k");
        String callback = json.optString("s"),
                failed = json.optString("f");

        // The root must already exist as a directory; only the named child may be created.
        File root = new File(rootPath);
        String savedErrorMessage = checkParentDir(root);
        if (!TextUtils.isEmpty(savedErrorMessage)) {
            invokeCallback(failed, key, savedErrorMessage);
            return "";
        }

        File dir = new File(root, dirName);

        // Runs when the child is missing or already a directory: an existing directory succeeds
        // directly, a missing one succeeds only if mkdirs creates it. For key "k1", child "sub"
        // and root "/r", the arguments are 'k1', {'name':'sub', 'root':'/r'}.
        if (!dir.exists() || dir.isDirectory()) {
            if (dir.isDirectory() || dir.mkdirs()) {
                String msg = "'" + key + "', ";
                msg += "{";
                msg += "'name':'" + dirName + "', ";
                msg += "'root':'" + root.getAbsolutePath() + "'";
                msg += "}";
                JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, msg);
            } else {
                invokeCallback(failed, key, "创建" + dirName + "失败.");
            }
        }

        // Reached with a true condition only when the child exists as a non-directory. The earlier
        // branch is then skipped, so each call fires exactly one callback.
        if (dir.exists() && !dir.isDirectory()) {
            invokeCallback(failed, key, dirName + "已存在但不是文件夹.");
        }
        return "";
    }

    @AndroidWebViewCall
    public String getFile(String params) {
        JSONObject json = JsonFunc.objectFrom(params);
        String rootPath = json.optString("root");
        String fileName = json.optString("path");
        String key = json.optString("k");
        String callback = json.optString("s"),
                failed = json.optString("f");

        File root = new File(rootPath);
        String savedErrorMessage = checkParentDir(root);
        if (!TextUtils.isEmpty(savedErrorMessage)) {
            invokeCallback(failed, key, savedErrorMessage);
            return "";
        }

        // Unlike getDirectory, nothing is created: a missing entry or a directory is reported as a
        // failure.
        File file = new File(root, fileName);
        if (!file.exists()) {
            invokeCallback(failed, key, fileName + "不存在.");
        } else if (file.exists() && file.isDirectory()) {
            invokeCallback(failed, key, fileName + "已存在但不是文件.");
        } else {
            String msg = "'" + key + "', ";
            msg += "{";
            msg += "'name':'" + fileName + "', ";
            msg += "'root':'" + root.getAbsolutePath() + "'";
            msg += "}";
            JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, msg);
        }
        return "";
    }

    @Override
    public String jsObjectName() {
        return "AndroidIo";
    }

    @AndroidWebViewCall
    public String requestFileSystem(String params) {
        JSONObject json = JsonFunc.objectFrom(params);
        final String type = json.optString("t");
        String callback = json.optString("s");
        String failed = json.optString("f");

        // The type string becomes the subdirectory name and is echoed back as the payload's name.
        File root = storageHelper.getStorageDir(mWebView.getContext(), type);
        if (root == null) {
            JsFunc.execJavaScriptCallbackWithString(mWebView, failed, "创建" + type + "文件夹失败, 请检查手机是否有足够的空间.");
        } else {
            String msg = "{";
            msg += "'name':'" + type + "', ";
            msg += "'root':'" + root.getAbsolutePath() + "'";
            msg += "}";
            JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, msg);
        }

        return "";
    }

    @AndroidWebViewCall
    public String resolveLocalFileSystemURL(String params) {
        JSONObject json = JsonFunc.objectFrom(params);
        String localUrl = json.optString("url");
        String callback = json.optString("s"),
                failed = json.optString("f");
        if (!localUrl.contains("file://")) {
            JsFunc.execJavaScriptCallbackWithObject(mWebView, failed, "{message:'不是file://开头.'}");
        } else {
            String filePath = localUrl.substring(localUrl.indexOf("file://") + "file://".length(), localUrl.length());
            File file = new File(filePath);

            String msg = "{";
            msg += "'name':'" + file.getName() + "', ";
            msg += "'root':'" + file.getParentFile().getAbsolutePath() + "'";
            msg += "}";
            JsFunc.execJavaScriptCallbackWithObject(mWebView, callback, msg);
        }
        return "";
    }

    // Prefers the app's external files dir and falls back to internal storage.
    private static class StorageDirHelper {

        /**
         * External storage is used only while mounted, reusing an existing directory or creating
         * it. If that fails, or storage is not mounted, the internal files directory is used
         * instead. A failed mkdirs there is only logged, so the returned File is never null but
         * may not exist.
         */
        File getStorageDir(Context context, String dirType) {
            File dir = null;
            boolean success = false;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = new File(context.getExternalFilesDir(null), dirType);
                success = dir.exists() && dir.isDirectory();
                if (!success) {
                    success = dir.mkdirs();
                }
            }

            if (!success) {
                dir = new File(context.getFilesDir(), dirType);
                if (!dir.exists() || !dir.isDirectory()) {
                    if (!dir.mkdirs()) {
                        LogUtil.error("IoImpl", "获取路径" + dirType + "失败!!!!!!!");
                    }
                }
            }
            return dir;
        }

    }

}
