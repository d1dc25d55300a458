/*
 * Gson model of a failure body, read through getters; any field missing from the body stays at its
 * Java default.
 */
package com.meldenix.gold.common.datafetch.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed request: the error name the callers switch on, a message, the user id
 * and a code.
 */
public class ErrorResponse {
    /**
     * Null when the body omits it, so a switch on this string needs a null check first or it
     * throws.
     */
    @SerializedName("errorName")
    private String errorName;

    @SerializedName("message")
    private String message;

    @SerializedName("uid")
    private String uid;

    /**
     * An absent code reads as 0, so 0 cannot tell a missing code from a real one.
     */
    @SerializedName("code")
    private int code;

    public ErrorResponse() {
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
