/*
 * Writes debug log lines to a file under the app's external-storage log directory, alongside
 * logcat; the file is named after the current yyyyMMdd date. init must run first: only with
 * WebConfig.isHbDebug true and mounted storage does it wipe the directory and open the stream.
 * Until then, or if opening fails, logInfo still reaches logcat but file writes are skipped
 * because the stream is null.
 */
package com.talvivex.android.webcontainer.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.talvivex.android.webcontainer.activity.WebConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CANADA);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CANADA);

    private FileOutputStream fileStream;

    private String formatTime(Boolean isTime) {

        if (isTime) {
            return timeFormat.format(new Date());
        } else {
            return dateFormat.format(new Date());
        }

    }

    /**
     * Depth-first, so children go before their directory, since a non-empty directory cannot be
     * deleted; the directory passed in is removed as well.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                } else {
                    child.delete();
                }
            }
        }

        fileOrDirectory.delete();
    }


    private void openLogFile(String path) {

        StringBuilder sb = new StringBuilder();
        String morningDate = formatTime(false);
        String logFileName = new StringBuilder().append(morningDate).append(".log").toString();

        sb.append(path).append(File.separatorChar).append(logFileName);

        File logFile = new File(sb.toString());
        // The stream is opened only for a new file; init has just emptied the directory, so on
        // that path the file is normally new.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
                fileStream = new FileOutputStream(logFile, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Records the file's own path as the first entry; without an open stream this write is
        // skipped.
        writeLine("日志路径:", "Logger", "path=" + sb.toString());
    }

    private void writeLine(String level, String tag, String msg) {
        if (fileStream != null) {
            String content = formatLine(level, tag, msg);
            try {
                fileStream.write(content.getBytes());
                fileStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isStorageMounted() {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * Produces "<time> <level> - <tag> <msg>" plus a newline; for example, level I, tag Web and
     * message ready give "<time> I - Web ready".
     */
    private String formatLine(String level, String tag, String msg) {

        StringBuilder sb = new StringBuilder();

        sb.append(formatTime(true)).append(" ")
                .append(level).append(" ")
                .append("-").append(" ")
                .append(tag).append(" ")
                .append(msg).append("\n");

        return sb.toString();

    }


    public void init(Context context) {


        // File logging needs WebConfig.isHbDebug to be true and external storage to be mounted;
        // otherwise no stream is opened.
        if (!WebConfig.isHbDebug() || !isStorageMounted()) {
            return;
        }

        //创建日志存放文件夹
        String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Android/data/" + context.getPackageName() + "/log";

        File logFile = new File(logPath);
        // Existing logs are deleted along with the directory, which is then recreated, so each
        // init starts from an empty folder.
        if (!logFile.exists()) {
            logFile.mkdirs();
        } else {
            //清空所有的日志文件

            deleteRecursive(logFile);
            logFile.mkdirs();
        }


        openLogFile(logPath);
    }

    public void logInfo(String tag, String msg) {

        // Null messages are dropped before reaching either logcat or the file.
        if (!WebConfig.isHbDebug() || msg == null) {
            return;
        }


        Log.i(tag, msg);

        writeLine("I", tag, msg);
    }

}
