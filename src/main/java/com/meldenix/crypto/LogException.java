/*
 * Wraps an ErrorCode with an optional detail or cause. It builds getMessage from both and exposes
 * the code and a display message with the detail in brackets.
 */
package com.meldenix.crypto;

/**
 * 带错误码的异常
 */
public class LogException extends Exception {
    private final ErrorCode errorCode;
    private final String detail;

    public LogException(ErrorCode errorCode) {
        this(errorCode, (String) null);
    }

    public LogException(ErrorCode errorCode, String detail) {
        // With detail "path" the message is "E10402 Parameter is empty: path", and getErrorMessage
        // gives "Parameter is empty(path)".
        super(errorCode.getCode() + ' ' + errorCode.getMessage() + (detail == null ? "" : ": " + detail));
        this.errorCode = errorCode;
        this.detail = detail;
    }

    public LogException(ErrorCode errorCode, Throwable cause) {
        super(errorCode.getCode() + ' ' + errorCode.getMessage(), cause);
        this.errorCode = errorCode;
        // The cause must not be null here; its message becomes the detail and may itself be null.
        this.detail = cause.getMessage();
    }

    public String getErrorCode() {
        return errorCode.getCode();
    }

    public String getErrorMessage() {
        return detail == null ? errorCode.getMessage() : errorCode.getMessage() + '(' + detail + ')';
    }
}
