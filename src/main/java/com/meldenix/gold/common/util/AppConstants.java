/*
 * Mutable static fields that stay null until the configuration assigns them; every reader shares
 * the same values.
 */
package com.meldenix.gold.common.util;

/**
 * Values the domain configuration sets at run time: the API domain that the app and the
 * information plug-in use, and the environment type it belongs to.
 */
public class AppConstants {
    public static String domain;
    public static String environmentType;
}
