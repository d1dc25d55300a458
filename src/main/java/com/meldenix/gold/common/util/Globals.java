/*
 * Process-wide statics: an atomic request-code counter starting at 1100, plus the current page
 * title and name.
 */
package com.meldenix.gold.common.util;

import java.util.concurrent.atomic.AtomicInteger;

public class Globals {
    public static final AtomicInteger requestCodeSeed = new AtomicInteger(1100);
    public static String pageTitle;
    public static String pageName;
}
