/*
 * Carries the fields sent for a sign-in or password change as nine nullable strings, which Gson
 * maps to JSON keys of the same names. deviceId, account, password and miPushId have getters and
 * setters. verificationCode, mobile, type, newPassword and confirmPassword have only setters in
 * this class. All nine fields take part in equality, hashing and the text form.
 */
package com.meltara.plugin.signin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignInRequest {
    @com.google.gson.annotations.SerializedName(value = "deviceId")
    private String deviceId;
    @com.google.gson.annotations.SerializedName(value = "account")
    private String account;
    @com.google.gson.annotations.SerializedName(value = "password")
    private String password;
    @com.google.gson.annotations.SerializedName(value = "miPushId")
    private String miPushId;
    @com.google.gson.annotations.SerializedName(value = "verificationCode")
    private String verificationCode;
    @com.google.gson.annotations.SerializedName(value = "mobile")
    private String mobile;
    @com.google.gson.annotations.SerializedName(value = "type")
    private String type;
    @com.google.gson.annotations.SerializedName(value = "newPassword")
    private String newPassword;
    @com.google.gson.annotations.SerializedName(value = "confirmPassword")
    private String confirmPassword;

    /**
     * Stores every argument as given, and null is accepted for each field.
     */
    public SignInRequest(String deviceId, String account, String password, String miPushId, String verificationCode, String mobile, String type, String newPassword, String confirmPassword) {
        this.deviceId = deviceId;
        this.account = account;
        this.password = password;
        this.miPushId = miPushId;
        this.verificationCode = verificationCode;
        this.mobile = mobile;
        this.type = type;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    public SignInRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit n of i, from 1 for deviceId up to 256 for confirmPassword, swaps the matching
        // argument for null; for example, i = 3 nulls deviceId and account and keeps the rest.
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3, (i & 8) != 0 ? null : str4, (i & 16) != 0 ? null : str5, (i & 32) != 0 ? null : str6, (i & 64) != 0 ? null : str7, (i & 128) != 0 ? null : str8, (i & 256) != 0 ? null : str9);
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(String str) {
        this.deviceId = str;
    }

    public final String getAccount() {
        return this.account;
    }

    public final void setAccount(String str) {
        this.account = str;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String str) {
        this.password = str;
    }

    public final String getMiPushId() {
        return this.miPushId;
    }

    public final void setMiPushId(String str) {
        this.miPushId = str;
    }

    /**
     * verificationCode, like the four fields set below it, has a setter but no getter here.
     */
    public final void setVerificationCode(String str) {
        this.verificationCode = str;
    }

    public final void setMobile(String str) {
        this.mobile = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setNewPassword(String str) {
        this.newPassword = str;
    }

    public final void setConfirmPassword(String str) {
        this.confirmPassword = str;
    }

    public SignInRequest() {
        // Mask 511 sets all nine bits, so every field starts null.
        this(null, null, null, null, null, null, null, null, null, 511, null);
    }

    /**
     * Returns true at once for the same reference. Otherwise it requires a SignInRequest whose
     * nine fields each match by null-safe equality, checked in declaration order and stopping at
     * the first difference.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SignInRequest) || !Intrinsics.areEqual(this.deviceId, ((SignInRequest) other).deviceId) || !Intrinsics.areEqual(this.account, ((SignInRequest) other).account) || !Intrinsics.areEqual(this.password, ((SignInRequest) other).password) || !Intrinsics.areEqual(this.miPushId, ((SignInRequest) other).miPushId) || !Intrinsics.areEqual(this.verificationCode, ((SignInRequest) other).verificationCode) || !Intrinsics.areEqual(this.mobile, ((SignInRequest) other).mobile) || !Intrinsics.areEqual(this.type, ((SignInRequest) other).type) || !Intrinsics.areEqual(this.newPassword, ((SignInRequest) other).newPassword) || !Intrinsics.areEqual(this.confirmPassword, ((SignInRequest) other).confirmPassword)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Folds the fields in declaration order as h = h * 31 + fieldHash, using 0 for null. When only
     * confirmPassword is set, the result is that string's hash unchanged, while a lone deviceId is
     * multiplied by 31 eight times. Int overflow wraps silently, and the result stays consistent
     * with equals.
     */
    public int hashCode() {
        String deviceId = this.deviceId;
        int hashCode = (deviceId != null ? deviceId.hashCode() : 0) * 31;
        String account = this.account;
        int hashCode2 = (hashCode + (account != null ? account.hashCode() : 0)) * 31;
        String password = this.password;
        int hashCode3 = (hashCode2 + (password != null ? password.hashCode() : 0)) * 31;
        String miPushId = this.miPushId;
        int hashCode4 = (hashCode3 + (miPushId != null ? miPushId.hashCode() : 0)) * 31;
        String verificationCode = this.verificationCode;
        int hashCode5 = (hashCode4 + (verificationCode != null ? verificationCode.hashCode() : 0)) * 31;
        String mobile = this.mobile;
        int hashCode6 = (hashCode5 + (mobile != null ? mobile.hashCode() : 0)) * 31;
        String type = this.type;
        int hashCode7 = (hashCode6 + (type != null ? type.hashCode() : 0)) * 31;
        String newPassword = this.newPassword;
        int hashCode8 = (hashCode7 + (newPassword != null ? newPassword.hashCode() : 0)) * 31;
        String confirmPassword = this.confirmPassword;
        return hashCode8 + (confirmPassword != null ? confirmPassword.hashCode() : 0);
    }

    /**
     * Lists all nine fields by name in declaration order and prints null for unset ones.
     */
    public String toString() {
        return "SignInRequest(deviceId=" + this.deviceId + ", account=" + this.account + ", password=" + this.password + ", miPushId=" + this.miPushId + ", verificationCode=" + this.verificationCode + ", mobile=" + this.mobile + ", type=" + this.type + ", newPassword=" + this.newPassword + ", confirmPassword=" + this.confirmPassword + ")";
    }
}
