/*
 * Appends log lines to daily files named ACMESM plus the date and a two-digit index in one
 * directory, and echoes them to standard output when enabled. System properties read at
 * construction decide whether file and console output start on and give the first directory. write
 * opens or creates the file on first use and moves to a new index once a file reaches 1 GiB. A
 * failed create or append turns file output off until initLogFile succeeds.
 */
package com.meldenix.log;

import com.meldenix.crypto.ErrorCode;
import com.meldenix.crypto.LogException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志文件写入器
 */
public enum LogFileWriter {
    INSTANCE;
    private static String lineSeparator = System.getProperty("line.separator");
    /**
     * Raised when the current file reaches the size limit; until then every file name ends
     * "_01.txt", after ACMESM and the yyyyMMdd date.
     */
    private final AtomicInteger fileIndex = new AtomicInteger(1);

    /**
     * 当前文件
     */
    private File currentFile;
    /**
     * 文件可写标志
     */
    private AtomicBoolean fileReady;

    private String logPath;

    private final boolean consoleEnabled;

    LogFileWriter() {
        currentFile = null;
        fileReady = new AtomicBoolean();
        // File output starts on only when logging.appender.file.enable equals "true", ignoring
        // case; the console flag works the same way.
        fileReady.set(isFileEnabled());
        consoleEnabled = isConsoleEnabled();
        logPath = System.getProperty("logging.path");
    }

    /**
     * 尝试设置当前目录
     * 路径存在但不是目录则抛出异常
     *
     * @param path 日志文件目录
     * @return 目录存在返回true，路径不存在返回false
     * @throws LogException 路径存在但不是目录时抛出异常
     */
    private synchronized boolean applyDirectory(String path) throws LogException {
        boolean result = false;
        File dir = new File(path);

        if (dir.exists()) {
            if (dir.isDirectory()) {
                logPath = path;
                result = true;
            } else {
                throw new LogException(ErrorCode.E10101, path + " is not a directory.");
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 搜索可用文件
     *
     * @return true已找到文件<p>
     * false文件不存在
     */
    boolean openExistingFile() throws LogException {
        boolean result;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Indexes 1 and 2 both give _01, and any index n > 1 gives n - 1. The name uses logPath,
        // which initLogFile has just set.
        String fileName = logPath + File.separator + "ACMESM" + sdf.format(new Date())
                + String.format("_%02d", fileIndex.get() > 1 ? fileIndex.get() - 1 : 1) + ".txt";
        File logFile = new File(fileName);
        if (logFile.exists()) {
            try {
                currentFile = logFile;
                fileReady.set(true);
                // Appends a line break before this run's entries. When reached from write, the
                // same thread re-enters the synchronized write, which Java allows.
                write("\n");
                result = true;
            } catch (Exception e) {
                throw new LogException(ErrorCode.E10107);
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 初始化日志文件
     */
    public void initLogFile(String path) throws LogException {
        // A path of 260 or more bytes in GBK is refused with E10102, the same code as a failed
        // mkdirs.
        if (path.length() <= 0) {
            throw new LogException(ErrorCode.E10402);
        }
        if (path.getBytes(Charset.forName("GBK")).length >= 260) {
            throw new LogException(ErrorCode.E10102);
        }

        File dir = new File(path);

        // 创建目录
        if (!applyDirectory(path)) {
            try {
                if (dir.mkdirs()) {
                    logPath = path;
                } else {
                    throw new LogException(ErrorCode.E10102);
                }
            } catch (LogException e) {
                throw e;
            } catch (Exception e1) {
                throw new LogException(ErrorCode.E10102, e1);
            }
        }
        // Reuses the current index's file if it exists, otherwise creates it. Either way, success
        // turns file output on even if the property left it off.
        if (!openExistingFile()) {// 新建日志文件
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String fileName = path + File.separator + "ACMESM" + sdf.format(new Date())
                    + String.format("_%02d", fileIndex.get() > 1 ? fileIndex.get() - 1 : 1) + ".txt";
            File logFile = new File(fileName);
            try {
                if (logFile.createNewFile()) {
                    fileReady.set(true);
                    currentFile = logFile;
                } else {
                    throw new LogException(ErrorCode.E10106);
                }
            } catch (Exception e1) {
                // Any failure, including the E10106 thrown just above, lands here and turns file
                // output off.
                fileReady.set(false);
                throw new LogException(ErrorCode.E10106);
            }
        }
    }

    boolean isConsoleEnabled() {
        String prop = System.getProperty("logging.appender.console.enable");
        return null != prop && prop.equalsIgnoreCase("true");
    }

    boolean isFileEnabled() {
        String prop = System.getProperty("logging.appender.file.enable");
        return null != prop && prop.equalsIgnoreCase("true");
    }

    /**
     * 写入日志
     *
     * @param text 日志内容
     */
    synchronized void write(String text) throws LogException {

        if (fileReady.get()) {
            // The first write opens or creates the file from logging.path; with no path set, file
            // output is turned off instead.
            if (currentFile == null) {
                if (null != logPath && logPath.length() > 0) {
                    initLogFile(logPath);
                } else {
                    fileReady.set(false);
                }
            }
            if (null != currentFile) {
                // 检查文件分块
                if (currentFile.length() >= 1024 * 1024 * 1024) {
                    // Rollover happens at 1 GiB. The first one moves the index from 1 past 2 to 3,
                    // so the name goes from _01 to _02 instead of reusing _01; later rollovers
                    // give _03, _04 and so on.
                    if (fileIndex.incrementAndGet() == 2) {
                        fileIndex.incrementAndGet();
                    }
                    initLogFile(logPath);
                }
            }

            // Checked again because the path-less branch above may have just turned file output
            // off.
            if (fileReady.get()) {
                appendLine(text);
            }
        }

        // Console output does not depend on the file state, but it is skipped if a file step above
        // throws.
        if (consoleEnabled) {
            System.out.println(text);
        }
    }

    private void appendLine(String text) throws LogException {
        BufferedWriter bufferedWriter = null;

        try {
            // The file is opened in append mode for each line and closed in finally, which flushes
            // it. FileWriter uses the platform default charset.
            bufferedWriter = new BufferedWriter(new FileWriter(currentFile, true));
            bufferedWriter.write(text + lineSeparator);
        } catch (IOException e) {
            // After an append failure, later writes no longer touch the file.
            fileReady.set(false);
            throw new LogException(ErrorCode.E10107);
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e1) {
                    // do nothing
                }
            }
        }
    }
}
