/*
 * The four type strings are URI schemes: URIParser returns the scheme as the type, and
 * URIRequest.Builder.create switches on these values to choose the request subclass. The metadata
 * keys are string names only.
 */
package com.thoughtworks.zion.uri.utils;

/**
 * Contain the Zion URI constants
 */
public class URIConstants {
    public static final String URI_TYPE_ACTIVITY = "activity";
    public static final String URI_TYPE_VIEW = "view";
    public static final String URI_TYPE_FRAGMENT = "fragment";
    public static final String URI_TYPE_METHOD = "method";

    public static final String URI_METADATA_KEY_ACTIVITIES= "shared-activities";
    public static final String URI_METADATA_KEY_VIEWS = "shared-views";
    public static final String URI_METADATA_KEY_FRAGMENTS = "shared-fragments";
    public static final String URI_METADATA_KEY_METHODS = "shared-methods";
}
