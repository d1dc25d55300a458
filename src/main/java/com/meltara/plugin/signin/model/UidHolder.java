/*
 * Carries a uid bound to the JSON key uid, with a setter but no getter.
 */
package com.meltara.plugin.signin.model;

public class UidHolder {
    @com.google.gson.annotations.SerializedName(value = "uid")
    private String uid;

    public void setUid(String str) {
        this.uid = str;
    }
}
