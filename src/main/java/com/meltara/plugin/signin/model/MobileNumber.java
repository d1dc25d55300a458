/*
 * Wraps a required mobile string; the constructor throws through Kotlin's parameter check when
 * given null, and the value then never changes.
 */
package com.meltara.plugin.signin.model;

import kotlin.jvm.internal.Intrinsics;

public final class MobileNumber {
    private final String mobile;

    public MobileNumber(String mobile) {
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        this.mobile = mobile;
    }

    public final String getMobile() {
        return this.mobile;
    }
}
