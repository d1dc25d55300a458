/*
 * Runtime-kept field marker holding a view id; ViewFunc.inflateViewsByRes reads it by reflection
 * and stores the found view in that field.
 */
package com.talvivex.android.libtc.slide.view;

import android.support.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindViewByRes {

  @IdRes int value();
}
