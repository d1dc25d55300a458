/*
 * Describes a server-side error as three nullable strings bound by Gson to errorName, message and
 * uid. Equality, hashing and the text form use all three fields. Instances can be built empty,
 * from all three values, or through the masked constructor.
 */
package com.meltara.plugin.signin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServerErrorInfo {
    @com.google.gson.annotations.SerializedName(value = "errorName")
    private String errorName;
    @com.google.gson.annotations.SerializedName(value = "message")
    private String message;
    @com.google.gson.annotations.SerializedName(value = "uid")
    private String uid;

    public ServerErrorInfo(String errorName, String errorMessage, String uid) {
        this.errorName = errorName;
        this.message = errorMessage;
        this.uid = uid;
    }

    public ServerErrorInfo(String str, String str2, String str3, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1, 2 and 4 of i null errorName, message and uid respectively.
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3);
    }

    public final String getErrorName() {
        return this.errorName;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getUid() {
        return this.uid;
    }

    public ServerErrorInfo() {
        this(null, null, null, 7, null);
    }

    /**
     * The same reference returns true at once; otherwise each field is compared with null-safe
     * equality, so two null fields match.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ServerErrorInfo) || !Intrinsics.areEqual(this.errorName, ((ServerErrorInfo) other).errorName) || !Intrinsics.areEqual(this.message, ((ServerErrorInfo) other).message) || !Intrinsics.areEqual(this.uid, ((ServerErrorInfo) other).uid)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        String errorName = this.errorName;
        // With only errorName set to a string of hash e, the result is e times 961, because each
        // null field adds 0.
        int hashCode = (errorName != null ? errorName.hashCode() : 0) * 31;
        String errorMessage = this.message;
        int hashCode2 = (hashCode + (errorMessage != null ? errorMessage.hashCode() : 0)) * 31;
        String uid = this.uid;
        return hashCode2 + (uid != null ? uid.hashCode() : 0);
    }

    public String toString() {
        // Labels the message field errorMessage, which differs from its JSON key.
        return "ServerErrorInfo(errorName=" + this.errorName + ", errorMessage=" + this.message + ", uid=" + this.uid + ")";
    }
}
