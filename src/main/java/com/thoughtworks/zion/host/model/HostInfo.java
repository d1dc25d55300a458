/*
 * Reads entries from the host application's manifest meta-data: an alias, and single resource
 * values looked up by URI type and key. Every call asks the PackageManager afresh through
 * getMetaData, so nothing is cached. A lookup failure comes back as null rather than an exception.
 */
package com.thoughtworks.zion.host.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.thoughtworks.zion.uri.utils.URIConstants;
import com.thoughtworks.zion.uri.utils.URIUtils;

import timber.log.Timber;

import java.util.Map;

/**
 * The host's own alias and shared resources, read from the meta-data of its application, in the
 * same form plugins declare them.
 */
public class HostInfo {

    private static final String META_DATA_KEY_OF_ALIAS = "alias";

    private final Context context;

    public HostInfo(Context context) {
        this.context = context;
    }

    /**
     * Null when the application has no meta-data bundle or no alias entry.
     */
    public String getAlias() {
        Bundle metaData = getMetaData();
        return metaData == null ? null : metaData.getString(META_DATA_KEY_OF_ALIAS);
    }

    /**
     * Looks the key up in the host's "shared-activities", "shared-fragments", "shared-views" or
     * "shared-methods" meta-data, by URI type; null for any other type or a missing entry.
     */
    public String getResourceValue(String type, String key) {
        String metaDataKey;
        // type must be non-null, since a switch on a null String throws NullPointerException.
        switch (type) {
            case URIConstants.URI_TYPE_ACTIVITY:
                metaDataKey = URIConstants.URI_METADATA_KEY_ACTIVITIES;
                break;
            case URIConstants.URI_TYPE_FRAGMENT:
                metaDataKey = URIConstants.URI_METADATA_KEY_FRAGMENTS;
                break;
            case URIConstants.URI_TYPE_VIEW:
                metaDataKey = URIConstants.URI_METADATA_KEY_VIEWS;
                break;
            case URIConstants.URI_TYPE_METHOD:
                metaDataKey = URIConstants.URI_METADATA_KEY_METHODS;
                break;
            default:
                Timber.d("URI type is not found, type: %s", type);
                return null;
        }
        Bundle metaData = getMetaData();
        // Android leaves metaData null when the application declares no meta-data, so both that
        // case and a missing key end in the null return below.
        String value = metaData == null ? null : metaData.getString(metaDataKey);
        if (value == null) {
            Timber.d("MetaData %s value is empty, host", metaDataKey);
            return null;
        }
        // A null parsed map also yields null, and a key absent from the map gives null through
        // Map.get.
        Map<String, String> resourceMap = URIUtils.parseSharedResources(value);
        return resourceMap == null ? null : resourceMap.get(key);
    }

    private Bundle getMetaData() {
        try {
            // GET_META_DATA is required for applicationInfo.metaData to be filled in at all.
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
            return null;
        }
    }
}
