/*
 * Holds the reply to a sign-in call as sixteen fields that Gson fills from JSON: mostly nullable
 * strings plus three nullable Booleans. The JSON key id is stored in recordId. Getters cover most
 * fields, but duration, createAt, lastRefreshAt and mobile have none. Only hasMarginAccount and
 * resultStatus can be changed after construction. Equality, hashing and toString span all sixteen
 * fields.
 */
package com.meltara.plugin.signin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignInResponse {
    @com.google.gson.annotations.SerializedName(value = "id")
    private String recordId;
    /**
     * duration, createAt and lastRefreshAt are kept as raw strings; nothing here parses them.
     */
    @com.google.gson.annotations.SerializedName(value = "duration")
    private String duration;
    @com.google.gson.annotations.SerializedName(value = "createAt")
    private String createAt;
    @com.google.gson.annotations.SerializedName(value = "lastRefreshAt")
    private String lastRefreshAt;
    @com.google.gson.annotations.SerializedName(value = "uid")
    private String uid;
    @com.google.gson.annotations.SerializedName(value = "username")
    private String username;
    /**
     * Unlike the other two Booleans, hasMarginAccount defaults to null in the masked constructor.
     */
    @com.google.gson.annotations.SerializedName(value = "hasMarginAccount")
    private Boolean hasMarginAccount;
    @com.google.gson.annotations.SerializedName(value = "refreshToken")
    private String refreshToken;
    @com.google.gson.annotations.SerializedName(value = "nickname")
    private String nickname;
    @com.google.gson.annotations.SerializedName(value = "imageUrl")
    private String imageUrl;
    @com.google.gson.annotations.SerializedName(value = "imageHashKey")
    private String imageHashKey;
    @com.google.gson.annotations.SerializedName(value = "mobile")
    private String mobile;
    /**
     * resultStatus has both a getter and a setter, so it can be overwritten after Gson fills it.
     */
    @com.google.gson.annotations.SerializedName(value = "resultStatus")
    private String resultStatus;
    @com.google.gson.annotations.SerializedName(value = "hasOpenAccountCardList")
    private Boolean hasOpenAccountCardList;
    @com.google.gson.annotations.SerializedName(value = "success")
    private Boolean success;
    @com.google.gson.annotations.SerializedName(value = "euid")
    private String euid;

    /**
     * Stores each argument unchanged; the last parameter, eUid, fills the euid field.
     */
    public SignInResponse(String recordId, String duration, String createAt, String lastRefreshAt, String uid, String username, Boolean hasMarginAccount, String refreshToken, String nickname, String imageUrl, String imageHashKey, String mobile, String resultStatus, Boolean hasOpenAccountCardList, Boolean success, String eUid) {
        this.recordId = recordId;
        this.duration = duration;
        this.createAt = createAt;
        this.lastRefreshAt = lastRefreshAt;
        this.uid = uid;
        this.username = username;
        this.hasMarginAccount = hasMarginAccount;
        this.refreshToken = refreshToken;
        this.nickname = nickname;
        this.imageUrl = imageUrl;
        this.imageHashKey = imageHashKey;
        this.mobile = mobile;
        this.resultStatus = resultStatus;
        this.hasOpenAccountCardList = hasOpenAccountCardList;
        this.success = success;
        this.euid = eUid;
    }

    public SignInResponse(String str, String str2, String str3, String str4, String str5, String str6, Boolean bool, String str7, String str8, String str9, String str10, String str11, String str12, Boolean bool2, Boolean bool3, String str13, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit n of i nulls the matching argument, from 1 for recordId to 32768 for eUid. The
        // exceptions are bits 8192 and 16384, which set hasOpenAccountCardList and success to
        // false instead of null, while hasMarginAccount at bit 64 still defaults to null. For
        // example, i = 8192 keeps every argument but turns hasOpenAccountCardList into false.
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3, (i & 8) != 0 ? null : str4, (i & 16) != 0 ? null : str5, (i & 32) != 0 ? null : str6, (i & 64) != 0 ? null : bool, (i & 128) != 0 ? null : str7, (i & 256) != 0 ? null : str8, (i & 512) != 0 ? null : str9, (i & 1024) != 0 ? null : str10, (i & 2048) != 0 ? null : str11, (i & 4096) != 0 ? null : str12, (i & 8192) != 0 ? Boolean.valueOf(false) : bool2, (i & 16384) != 0 ? Boolean.valueOf(false) : bool3, (i & 32768) != 0 ? null : str13);
    }

    /**
     * Returns the value that came from the JSON key id.
     */
    public final String getRecordId() {
        return this.recordId;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getUsername() {
        return this.username;
    }

    /**
     * Accepts null, which equals and hashCode then treat like any other null field.
     */
    public final void setHasMarginAccount(Boolean bool) {
        this.hasMarginAccount = bool;
    }

    public final Boolean getHasMarginAccount() {
        return this.hasMarginAccount;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getImageHashKey() {
        return this.imageHashKey;
    }

    public final void setResultStatus(String str) {
        this.resultStatus = str;
    }

    public final String getResultStatus() {
        return this.resultStatus;
    }

    public final Boolean getHasOpenAccountCardList() {
        return this.hasOpenAccountCardList;
    }

    /**
     * Returns false after the no-argument constructor, but null when the main constructor received
     * a null argument.
     */
    public final Boolean getSuccess() {
        return this.success;
    }

    /**
     * Reads the euid field; the getter name keeps the eUid spelling of the constructor parameter.
     */
    public final String getEUid() {
        return this.euid;
    }

    public SignInResponse() {
        // Mask 65535 sets all sixteen bits, so every field is null except hasOpenAccountCardList
        // and success, which start as false.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 65535, null);
    }

    /**
     * Returns true for the same reference. Otherwise it needs a SignInResponse whose sixteen
     * fields each match by null-safe equality, so Boolean fields compare by value and null equals
     * only null.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SignInResponse) || !Intrinsics.areEqual(this.recordId, ((SignInResponse) other).recordId) || !Intrinsics.areEqual(this.duration, ((SignInResponse) other).duration) || !Intrinsics.areEqual(this.createAt, ((SignInResponse) other).createAt) || !Intrinsics.areEqual(this.lastRefreshAt, ((SignInResponse) other).lastRefreshAt) || !Intrinsics.areEqual(this.uid, ((SignInResponse) other).uid) || !Intrinsics.areEqual(this.username, ((SignInResponse) other).username) || !Intrinsics.areEqual(this.hasMarginAccount, ((SignInResponse) other).hasMarginAccount) || !Intrinsics.areEqual(this.refreshToken, ((SignInResponse) other).refreshToken) || !Intrinsics.areEqual(this.nickname, ((SignInResponse) other).nickname) || !Intrinsics.areEqual(this.imageUrl, ((SignInResponse) other).imageUrl) || !Intrinsics.areEqual(this.imageHashKey, ((SignInResponse) other).imageHashKey) || !Intrinsics.areEqual(this.mobile, ((SignInResponse) other).mobile) || !Intrinsics.areEqual(this.resultStatus, ((SignInResponse) other).resultStatus) || !Intrinsics.areEqual(this.hasOpenAccountCardList, ((SignInResponse) other).hasOpenAccountCardList) || !Intrinsics.areEqual(this.success, ((SignInResponse) other).success) || !Intrinsics.areEqual(this.euid, ((SignInResponse) other).euid)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Folds the fields in declaration order as h = h * 31 + fieldHash, using 0 for null. For the
     * no-argument instance, the first thirteen fields give 0. hasOpenAccountCardList then adds
     * Boolean.FALSE's hash 1237, giving 1237 * 31 = 38347. success adds 1237 again, giving (38347
     * + 1237) * 31 = 1227104, and the null euid leaves 1227104.
     */
    public int hashCode() {
        String recordId = this.recordId;
        int hashCode = (recordId != null ? recordId.hashCode() : 0) * 31;
        String duration = this.duration;
        int hashCode2 = (hashCode + (duration != null ? duration.hashCode() : 0)) * 31;
        String createAt = this.createAt;
        int hashCode3 = (hashCode2 + (createAt != null ? createAt.hashCode() : 0)) * 31;
        String lastRefreshAt = this.lastRefreshAt;
        int hashCode4 = (hashCode3 + (lastRefreshAt != null ? lastRefreshAt.hashCode() : 0)) * 31;
        String uid = this.uid;
        int hashCode5 = (hashCode4 + (uid != null ? uid.hashCode() : 0)) * 31;
        String username = this.username;
        int hashCode6 = (hashCode5 + (username != null ? username.hashCode() : 0)) * 31;
        Boolean hasMarginAccount = this.hasMarginAccount;
        int hashCode7 = (hashCode6 + (hasMarginAccount != null ? hasMarginAccount.hashCode() : 0)) * 31;
        String refreshToken = this.refreshToken;
        int hashCode8 = (hashCode7 + (refreshToken != null ? refreshToken.hashCode() : 0)) * 31;
        String nickname = this.nickname;
        int hashCode9 = (hashCode8 + (nickname != null ? nickname.hashCode() : 0)) * 31;
        String imageUrl = this.imageUrl;
        int hashCode10 = (hashCode9 + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31;
        String imageHashKey = this.imageHashKey;
        int hashCode11 = (hashCode10 + (imageHashKey != null ? imageHashKey.hashCode() : 0)) * 31;
        String mobile = this.mobile;
        int hashCode12 = (hashCode11 + (mobile != null ? mobile.hashCode() : 0)) * 31;
        String resultStatus = this.resultStatus;
        int hashCode13 = (hashCode12 + (resultStatus != null ? resultStatus.hashCode() : 0)) * 31;
        Boolean hasOpenAccountCardList = this.hasOpenAccountCardList;
        int hashCode14 = (hashCode13 + (hasOpenAccountCardList != null ? hasOpenAccountCardList.hashCode() : 0)) * 31;
        Boolean success = this.success;
        int hashCode15 = (hashCode14 + (success != null ? success.hashCode() : 0)) * 31;
        String eUid = this.euid;
        return hashCode15 + (eUid != null ? eUid.hashCode() : 0);
    }

    public String toString() {
        // Prints recordId under the label id and euid under eUid, so in those two places the
        // labels differ from the field names.
        return "SignInResponse(id=" + this.recordId + ", duration=" + this.duration + ", createAt=" + this.createAt + ", lastRefreshAt=" + this.lastRefreshAt + ", uid=" + this.uid + ", username=" + this.username + ", hasMarginAccount=" + this.hasMarginAccount + ", refreshToken=" + this.refreshToken + ", nickname=" + this.nickname + ", imageUrl=" + this.imageUrl + ", imageHashKey=" + this.imageHashKey + ", mobile=" + this.mobile + ", resultStatus=" + this.resultStatus + ", hasOpenAccountCardList=" + this.hasOpenAccountCardList + ", success=" + this.success + ", eUid=" + this.euid + ")";
    }
}
