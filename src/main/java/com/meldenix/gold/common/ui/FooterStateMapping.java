/*
 * Lookup table from FooterState ordinals to branch numbers: LOAD_MORE maps to 1, COMPLETE to 2,
 * and NONE keeps the array's default 0.
 */
package com.meldenix.gold.common.ui;

/**
 * LoadMoreAdapter.FooterState 的分支映射表
 */
public final class FooterStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LoadMoreAdapter.FooterState.values().length];
        mapping[LoadMoreAdapter.FooterState.LOAD_MORE.ordinal()] = 1;
        mapping[LoadMoreAdapter.FooterState.COMPLETE.ordinal()] = 2;
        $EnumSwitchMapping$0 = mapping;
    }
}
