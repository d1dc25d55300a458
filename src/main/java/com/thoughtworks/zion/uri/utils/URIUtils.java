/*
 * Parses a semicolon-separated list of key=value pairs into a map, trimming around every entry,
 * key and value.
 */
package com.thoughtworks.zion.uri.utils;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

/**
 * Tool for Zion URI parsing
 */
public class URIUtils {

    public static Map<String, String> parseSharedResources(String sharedResourcesValue) {
        Map<String, String> result = new HashMap<>();
        String trimmedSharedResourcesValue = sharedResourcesValue.trim();
        String[] sharedResources = trimmedSharedResourcesValue.split(";");
        for (String sharedResource : sharedResources) {
            String[] resourceEntry = sharedResource.trim().split("=");
            // Malformed entries are logged and skipped: " a = A ; b " gives {a=A}. An empty input
            // yields one empty entry, which is logged, and an empty map.
            if (resourceEntry.length != 2) {
                Timber.d("resource value has error, value is %s", sharedResource);
            } else {
                result.put(resourceEntry[0].trim(), resourceEntry[1].trim());
            }
        }
        return result;
    }
}
