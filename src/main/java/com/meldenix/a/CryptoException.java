/*
 * Checked exception from the signing component that carries a numeric code and a message. The
 * message also goes to the superclass, so getMessage returns the same text.
 */
package com.meldenix.a;

/**
 * 国密算法组件抛出的异常，带错误码和说明
 */
public class CryptoException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public CryptoException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
