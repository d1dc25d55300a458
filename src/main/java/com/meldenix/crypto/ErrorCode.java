/*
 * Fixed table of error codes and English messages. LogException formats each as the code, a space
 * and the message, for example "E10402 Parameter is empty".
 */
package com.meldenix.crypto;

/**
 * 错误码：日志与加密组件抛出 LogException 时携带的代码和说明
 */
public enum ErrorCode {
    E10101("E10101", "Log path is not a directory"),
    E10102("E10102", "Log directory can't be created"),
    E10106("E10106", "Log file can't be created"),
    E10107("E10107", "Log file can't be written"),
    E10402("E10402", "Parameter is empty"),
    E10500("E10500", "Unknown error");

    private final String code;
    private final String message;

    ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
