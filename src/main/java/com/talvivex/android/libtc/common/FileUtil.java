/*
 * Static file helpers: write a stream to a fresh file, close without throwing, delete recursively,
 * and extract a zip that must stay inside a target folder. Writing and extraction copy through 8
 * KB buffers and close their streams with closeQuietly, which logs close failures instead of
 * throwing them.
 */
package com.talvivex.android.libtc.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    /**
     * Replaces any existing file of that name, copies the whole stream into it and returns it.
     * Returns null if the old file can't be deleted or the new one can't be created. Read and
     * write errors propagate as IOException.
     */
    public static File saveStream(InputStream is, String path, String filename) throws IOException {
        File file = new File(path, filename);
        if (file.exists() && !file.delete()) {
            ErLog.d("删除旧" + filename + "失败!!");
            return null;
        }
        if (!file.createNewFile()) {
            ErLog.d("创建" + filename + "失败!!");
            return null;
        }
        BufferedInputStream bis = new BufferedInputStream(is);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        byte[] bytes = new byte[8192];
        int length;
        while ((length = bis.read(bytes)) > 0) {
            bos.write(bytes, 0, length);
        }
        bos.flush();
        // Closing the buffered wrappers also closes the FileOutputStream and the caller's input
        // stream.
        FileUtil.closeQuietly(bos);
        FileUtil.closeQuietly(bis);
        return file;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            ErLog.exception(e);
        }
    }

    /**
     * Children are removed before their directory because a non-empty directory can't be deleted.
     * Delete results are ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        fileOrDirectory.delete();
    }

    /**
     * Returns false without reading when the zip is not a regular file or the target is not an
     * existing directory. An entry that resolves outside the target aborts extraction with
     * IOException.
     */
    public static boolean unzip(File zipFile, File destPath) throws IOException {
        if ((zipFile == null) || (!zipFile.isFile())) {
            return false;
        }
        if ((destPath == null) || (!destPath.isDirectory())) {
            return false;
        }
        final String destDir = destPath.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/out2 from passing as inside
        // /data/out.
        final String destPrefix = destDir.endsWith(File.separator) ? destDir : destDir + File.separator;
        final FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zipIS = new ZipInputStream(fis);

        ZipEntry ze;
        while ((ze = zipIS.getNextEntry()) != null) {
            final String name = ze.getName();
            final File destEntry = new File(destPath, name);
            final String entryPath = destEntry.getCanonicalPath();
            // Example: target /data/out and entry "../x" resolve to /data/x, which neither equals
            // /data/out nor starts with /data/out/, so extraction stops.
            if (!entryPath.equals(destDir) && !entryPath.startsWith(destPrefix)) {
                closeQuietly(zipIS);
                throw new IOException("解压" + zipFile.getName() + "时" + name + "路径不在目标文件夹内!!");
            }

            if (ze.isDirectory()) {
                // mkdirs also returns false when the folder already exists, so existing folders
                // are logged too; extraction continues either way.
                if (!destEntry.mkdirs()) {
                    ErLog.e("解压" + zipFile.getName() + "时创建" + name + "文件夹失败!!");
                }
                continue;
            }

            // mkdirs returns false when the parent already exists as well, and only then is
            // createNewFile tried.
            if (!destEntry.getParentFile().mkdirs()) {
                if (!destEntry.createNewFile()) {
                    ErLog.e("解压" + zipFile.getName() + "时创建" + name + "文件失败!!");
                }
            }

            // extract file if not a directory
            int size;
            byte[] buffer = new byte[8 * 1024];

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                    destEntry));
            // The zip stream returns -1 at the end of the current entry, so each loop copies one
            // entry.
            while ((size = zipIS.read(buffer)) != -1) {
                bos.write(buffer, 0, size);
            }
            bos.flush();
            closeQuietly(bos);
        }
        closeQuietly(zipIS);
        return true;
    }
}
