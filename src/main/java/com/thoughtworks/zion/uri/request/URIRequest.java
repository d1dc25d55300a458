/*
 * Turns a Zion URI string into a typed request. Builder.create parses the URI, maps the plugin
 * alias to a package name, looks up the resource value and keeps the query data. It then picks a
 * subclass by the URI scheme. The Builder is passed to the subclass constructors, and this base
 * constructor copies its package name, resource value and data, so those must be set on the
 * Builder before any subclass is built. Caller-supplied wrappers are attached with the with
 * methods before create is called.
 */
package com.thoughtworks.zion.uri.request;

import com.thoughtworks.zion.exception.ActivityParameterNotFoundException;
import com.thoughtworks.zion.exception.URIParseException;
import com.thoughtworks.zion.exception.URIRequestException;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.uri.model.ActivityWrapper;
import com.thoughtworks.zion.uri.model.MethodWrapper;
import com.thoughtworks.zion.uri.model.ViewWrapper;
import com.thoughtworks.zion.uri.utils.URIParser;

import timber.log.Timber;

import java.util.Map;

import static com.thoughtworks.zion.uri.utils.URIConstants.URI_TYPE_ACTIVITY;
import static com.thoughtworks.zion.uri.utils.URIConstants.URI_TYPE_FRAGMENT;
import static com.thoughtworks.zion.uri.utils.URIConstants.URI_TYPE_METHOD;
import static com.thoughtworks.zion.uri.utils.URIConstants.URI_TYPE_VIEW;

/**
 * Abstract class, just like creator and the life cycle of all request in URI mechanism begin from here<br>
 * This class is created by Builder pattern
 */
public abstract class URIRequest {

    /**
     * Each request holds the values of the create() call that built it, copied in before the
     * subclass constructor runs.
     */
    private final String packageName;
    private final String resourceValue;
    /**
     * Unlike the final fields, data may be replaced through setData. It starts as the parser's
     * map, or null when the URI had no query.
     */
    private Map<String, Object> data;

    URIRequest(Builder builder) {
        packageName = builder.packageName;
        resourceValue = builder.resourceValue;
        data = builder.data;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getResourceValue() {
        return resourceValue;
    }

    public final Map<String, Object> getData() {
        return data;
    }

    protected final void setData(Map<String, Object> data) {
        this.data = data;
    }

    public static class Builder {

        private ActivityWrapper activityWrapper;
        private ViewWrapper viewWrapper;
        private MethodWrapper methodWrapper;
        private String uri;
        private String packageName;
        private String resourceValue;
        private Map<String, Object> data;

        public Builder(String uri) {
            this.uri = uri;
        }

        public Builder withActivityWrapper(ActivityWrapper activityWrapper) {
            this.activityWrapper = activityWrapper;
            return this;
        }

        public Builder withViewWrapper(ViewWrapper viewWrapper) {
            this.viewWrapper = viewWrapper;
            return this;
        }

        public Builder withMethodWrapper(MethodWrapper methodWrapper) {
            this.methodWrapper = methodWrapper;
            return this;
        }

        public URIRequest create() throws URIRequestException {
            URIRequest uriRequest = null;
            URIParser uriParser;
            try {
                uriParser = build(uri);
                // Must run before getResourceValue, whose plugin branch reads packageName.
                packageName = getPackageNameByAlias(uriParser.getPluginAlias());
                if(packageName == null){
                    throw new URIRequestException("package name is null, maybe have not install plugin, alias:" + uriParser.getPluginAlias());
                }
                resourceValue = getResourceValue(uriParser);
            } catch (URIParseException e) {
                Timber.e(e);
                throw new URIRequestException(e.getMessage());
            }
            // The parser built this map in its constructor, so reading it cannot fail; it is null
            // when the URI has no query.
            data = uriParser.getData();

            switch (uriParser.getType()) {
                case URI_TYPE_ACTIVITY:
                    // The activity branch expects a wrapper set through withActivityWrapper, and
                    // the parsed request code is written into that wrapper.
                    activityWrapper.setRequestCode(uriParser.getRequestCode());
                    try {
                        uriRequest = new URIActivityRequest(this, activityWrapper);
                    } catch (ActivityParameterNotFoundException e) {
                        throw new URIRequestException(e.getMessage());
                    }
                    break;
                case URI_TYPE_FRAGMENT:
                    uriRequest = new URIFragmentRequest(this);
                    break;
                case URI_TYPE_METHOD:
                    uriRequest = new URIMethodRequest(this, methodWrapper);
                    break;
                case URI_TYPE_VIEW:
                    uriRequest = new URIViewRequest(this, viewWrapper);
                    break;
                default:
                    Timber.d("URI type is not found, type: %s", uriParser.getType());
                    break;
            }
            return uriRequest;
        }

        private URIParser build(String uri) throws URIParseException {
            return new URIParser(uri);
        }

        /**
         * The host alias resolves to the host package. Any other alias is looked up in the plugin
         * manager, which may return null for an unknown plugin.
         */
        private String getPackageNameByAlias(String pluginAlias) {

            if (isHostByAlias(pluginAlias)) {
                return InnerZion.getInstance().getHostPackageName();
            } else {
                return InnerZion.getInstance().getPluginManager().findPackageNameByAlias(pluginAlias);
            }
        }

        /**
         * Resolves the resource key by type: from the host info for the host alias, otherwise from
         * the plugin's shared resources under packageName.
         */
        private String getResourceValue(URIParser uriParser) {
            if (isHostByAlias(uriParser.getPluginAlias())) {
                return InnerZion.getInstance().getHostInfo().getResourceValue(uriParser.getType(), uriParser.getResourceKey());
            } else {
                return InnerZion.getInstance().getPluginManager().
                        findSharedResourceName(uriParser.getType(), packageName, uriParser.getResourceKey());
            }
        }

        private boolean isHostByAlias(String pluginAlias) {
            return pluginAlias.equals(InnerZion.getInstance().getHostInfo().getAlias());
        }
    }
}
