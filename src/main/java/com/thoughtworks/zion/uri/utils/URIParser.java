/*
 * Splits a URI string into type, plugin alias, resource key, query data and an optional request
 * code. All parsing happens in the constructor, so any parse error surfaces there.
 */
package com.thoughtworks.zion.uri.utils;

import android.text.TextUtils;

import com.thoughtworks.zion.exception.URIParseException;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Parsing the URI
 */
public class URIParser {

    private String type;
    private String pluginAlias;
    private String resourceKey;
    private Map<String, Object> data;
    private Integer requestCode;

    public URIParser(String uri) throws URIParseException {
        parseURI(uri);
    }

    public String getType() {
        return type;
    }

    public String getPluginAlias() {
        return pluginAlias;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    private void parseURI(String uri) throws URIParseException {
        // Malformed syntax makes URI.create throw IllegalArgumentException rather than
        // URIParseException.
        URI uriObj = URI.create(uri);

        type = uriObj.getScheme();
        if (type == null) {
            throw new URIParseException("type is empty");
        }

        // An opaque URI such as activity:main has no authority and fails here.
        pluginAlias = uriObj.getAuthority();
        if (TextUtils.isEmpty(pluginAlias)) {
            throw new URIParseException("pluginAlias is empty");
        }

        String path = uriObj.getPath();
        // Drops the leading slash: path /main gives key main and /a/b gives a/b, while an empty
        // path fails.
        resourceKey = path == null || path.length() <= 0 ? null : path.substring(1, path.length());
        if (TextUtils.isEmpty(resourceKey)) {
            throw new URIParseException("resourceKey is empty");
        }

        data = getData(uriObj);

        String fragment = uriObj.getFragment();
        if (fragment != null) {
            // The fragment must be a decimal integer, otherwise parseInt throws
            // NumberFormatException.
            requestCode = Integer.parseInt(fragment);
        }
    }

    private Map<String, Object> getData(URI uriObj) throws URIParseException {
        Map<String, Object> data = null;
        String query = uriObj.getQuery();
        if (query != null) {
            String[] dataArray = query.split("&");
            data = new HashMap<>();
            for (String dataStr : dataArray) {
                // Each pair needs exactly one equals sign: a=1&b=2 gives {a=1, b=2} with string
                // values, while a= or a=1=2 throw. A repeated key keeps its last value.
                String[] dataEntry = dataStr.split("=");
                if (dataEntry.length != 2) {
                    throw new URIParseException("data format error: " + query);
                }
                data.put(dataEntry[0], dataEntry[1]);
            }
        }
        return data;
    }
}
