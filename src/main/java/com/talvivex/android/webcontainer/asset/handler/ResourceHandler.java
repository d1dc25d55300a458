/*
 * Stores and serves packaged web resources. extractZip unpacks a zip into a directory. Entries
 * with a registered extension are written under the MD5 hex of their slash-prefixed name, with
 * every byte XORed by a fixed key; other entries keep their path and bytes. openResponse maps a
 * request path under the work path to the same hashed name, reverses the XOR in memory and returns
 * a WebResourceResponse with the subclass's MIME type. openAssetStream wraps a bundled asset in
 * XorInputStream.
 */
package com.talvivex.android.webcontainer.asset.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.FileUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ResourceHandler {
    /**
     * Must include the leading dot, because it is matched against the text from the last dot of a
     * name.
     */
    abstract String extension();

    abstract String mimeType();

    public static InputStream openAssetStream(Context context) {
        InputStream in = null;
        try {
            String assetName = context.getResources().getString(R.string.h5a);
            // Falls back to a built-in name when the resource string is empty. The method returns
            // null if the asset cannot be opened; otherwise the caller must close the stream.
            if(TextUtils.isEmpty(assetName))
                assetName = new String(new char[]{'_', '.', 'a'});//_.a
            in = context.getAssets().open(assetName);
            in = new XorInputStream(in, (byte) 88);//0x58
        } catch (IOException e) {
            ErLog.exception(e);
        }
        return in;
    }

    private static MessageDigest digest;

    /**
     * Synchronized because one cached MessageDigest is shared and reset on each call. The UTF-8
     * bytes of s give a 32-character lowercase hex string.
     */
    static synchronized String md5(String s) throws Exception {
        if (digest == null) {
            digest = MessageDigest.getInstance("md5");
        }
        digest.reset();
        digest.update(s.getBytes("utf-8"));
        byte[] bytes = digest.digest();
        return toHex(bytes);
    }

    private static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte datum : data) {
            // Bytes below 0x10 get a leading zero, so 0x0a becomes 0a and every byte yields
            // exactly two characters.
            if ((datum & 0xff) < 0x10)
                builder.append("0");
            builder.append(Integer.toHexString(datum & 0xff));
        }
        return builder.toString().toLowerCase();
    }

    public static boolean extractZip(File zip, File destDir) throws IOException {
        // Returns false without reading when the zip is not a file or the destination is not a
        // directory.
        if (zip == null || !zip.isFile()
                || destDir == null || !destDir.isDirectory())
            return false;

        FileInputStream fis = new FileInputStream(zip);
        ZipInputStream zis = new ZipInputStream(fis);

        Set<String> extensions = HandlerRegistry.getInstance().getExtensions();
        // The trailing separator makes the prefix check reject a sibling directory whose name
        // merely starts with the same text.
        String destDirPath = destDir.getCanonicalPath() + File.separator;
        ZipEntry zipEntry;
        while ((zipEntry = zis.getNextEntry()) != null) {
            if (!zipEntry.isDirectory()) {
                // For example, css/app.css becomes /css/app.css with extension .css and is stored
                // as one flat file named by its hash, while img/logo.png keeps its path and bytes.
                String fullName = "/" + zipEntry.getName();
                int dot = fullName.lastIndexOf(".");
                String ext = dot >= 0 ? fullName.substring(dot) : "";
                boolean hash = extensions.contains(ext);
                String destName = fullName;
                if (hash)
                    try {
                        destName = md5(fullName);
                    } catch (Exception e) {
                        ErLog.exception(e);
                    }
                File destFile = new File(destDir, destName);
                // Entries whose resolved path falls outside destDir, such as names with ..
                // segments, are skipped.
                if (!destFile.getCanonicalPath().startsWith(destDirPath)) {
                    ErLog.e("解压" + zip.getName() + "时跳过目录外条目" + zipEntry.getName());
                    continue;
                }
                if (!destFile.getParentFile().mkdirs())
                    if (!destFile.createNewFile())
                        ErLog.e("解压" + zip.getName() + "时创建" + destName + "文件失败!!");
                FileOutputStream fos = new FileOutputStream(destFile);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fos);
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = zis.read(buffer)) != -1) {
                    // Only hashed entries are XORed, and openResponse applies the same key to
                    // restore them.
                    if (hash) {
                        for (int i = 0; i < len; i++) {
                            buffer[i] = (byte) (buffer[i] ^ 87);//0x57
                        }
                    }
                    bufferedOutputStream.write(buffer, 0, len);
                }
                bufferedOutputStream.flush();
                FileUtil.closeQuietly(bufferedOutputStream);
            }
        }
        FileUtil.closeQuietly(zis);
        return true;
    }

    private String rsPath(String path, String wkPath) throws Exception {
        if (path.startsWith(wkPath)) {
            // Keeps the last character of wkPath so the name matches extraction. With wkPath /w/
            // and path /w/css/app.css, /css/app.css is hashed, which is the text extractZip hashed
            // for css/app.css.
            return wkPath + md5(path.substring(wkPath.length() - 1));
        }
        return path;
    }

    public WebResourceResponse openResponse(String path, String wkPath) {
        WebResourceResponse response = null;
        // Empty arguments or any read failure give a null response; the whole file is read into
        // memory before the response is built.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(wkPath)) {
            try {
                path = rsPath(path, wkPath);
                InputStream inputStream = new FileInputStream(new File(path));
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8 * 1024];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    for (int i = 0; i < count; i++) {
                        buffer[i] = (byte) (buffer[i] ^ 87);//0x57
                    }
                    byteArrayOutputStream.write(buffer, 0, count);
                }
                inputStream.close();
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                response = new WebResourceResponse(mimeType(), "UTF-8", byteArrayInputStream);
            } catch (Exception e) {
                ErLog.exception(e);
            }
        }
        return response;
    }

    /**
     * Only single-byte read is overridden, and InputStream's array reads call it once per byte, so
     * they also return XORed bytes.
     */
    static private class XorInputStream extends InputStream {
        private InputStream stream;
        private byte key = 1;

        XorInputStream(InputStream stream, byte key) {
            this.stream = stream;
            this.key = key;
        }

        @Override
        public int read() throws IOException {
            if (null == stream)
                return 0;
            int value = stream.read();
            // 流结束标记不参与异或
            return value == -1 ? -1 : value ^ key;
        }
    }
}
