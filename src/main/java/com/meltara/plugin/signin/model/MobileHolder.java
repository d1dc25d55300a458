/*
 * Exposes a mobile string bound to the JSON key mobile; this class never assigns it.
 */
package com.meltara.plugin.signin.model;

public class MobileHolder {
    @com.google.gson.annotations.SerializedName(value = "mobile")
    private String mobile;

    public String getMobile() {
        return this.mobile;
    }
}
