package com.meldenix.gold.ui.profile.setting;

import com.meldenix.gold.data.model.SettingStatus;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class TransactionOnFilter<T, R> implements Function {

    public static final TransactionOnFilter instance = new TransactionOnFilter();

    @Override
    public Object apply(Object o) {
        return isTransactionOn((SettingStatus) o);
    }

    /**
     * Turns the returned status into the Boolean that updateReminderSetting emits, by comparing its
     * transaction field against "on".
     */
    public final boolean isTransactionOn(SettingStatus it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return kotlin.text.StringsKt.equals(it.getTransaction(), "on", false);
    }
}
