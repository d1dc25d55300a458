/*
 * View holder that wraps a ready-made view and binds no data; LoadMoreAdapter uses it for the
 * footer rows. The constructor rejects a null view.
 */
package com.meldenix.gold.common.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * 可自定义view和view事件，不去bind数据，供loadmoreview等公共view用
 */
public class SimpleViewHolder<T> extends BaseViewHolder<T>{

    public SimpleViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "view");

    }

    public void bind(T item){}
}
