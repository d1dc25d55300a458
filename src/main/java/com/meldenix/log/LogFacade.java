/*
 * Writes one tab-separated line per request through LogFileWriter: a yyyyMMddHHmmss timestamp, the
 * path, the elapsed time with an ms suffix, and SUCC or ERROR. Error lines add a code and a
 * message. These come from a LogException, or for any other Throwable from E10500 with that
 * exception's message in parentheses.
 */
package com.meldenix.log;

import com.meldenix.crypto.ErrorCode;
import com.meldenix.crypto.LogException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志外观
 * 记录请求成功/失败的日志
 */
public enum LogFacade {
    INSTANCE;

    public static LogFacade getInstance() {
        return INSTANCE;
    }

    public void logSuccess(String path, long elapsed) throws LogException {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and the
        // enum instance is shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String log = sdf.format(new Date()) + '\t'
                + path + '\t'
                + elapsed + "ms" + '\t'
                + "SUCC";
        LogFileWriter.INSTANCE.write(log);
    }

    public void logError(String path, long elapsed, Throwable e) throws LogException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        if (e instanceof LogException) {
            String log = sdf.format(new Date()) + '\t'
                    + path + '\t'
                    + elapsed + "ms" + '\t'
                    + "ERROR" + '\t'
                    + ((LogException) e).getErrorCode() + '\t'
                    + ((LogException) e).getErrorMessage();
            LogFileWriter.INSTANCE.write(log);
        } else {
            String log = sdf.format(new Date()) + '\t'
                    + path + '\t'
                    + elapsed + "ms" + '\t'
                    + "ERROR" + '\t'
                    + ErrorCode.E10500.getCode() + '\t'
                    + ErrorCode.E10500.getMessage()
                    + '(' + e.getMessage() + ')';
            LogFileWriter.INSTANCE.write(log);
        }
    }
}
