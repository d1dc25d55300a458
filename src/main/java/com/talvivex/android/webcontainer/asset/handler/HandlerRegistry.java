/*
 * Maps file extensions, including the leading dot, to the HTML, JS and CSS handlers through a
 * lazily created singleton. The same key set decides which zip entries get hashed names during
 * extraction.
 */
package com.talvivex.android.webcontainer.asset.handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HandlerRegistry {

    private Map<String, ResourceHandler> handlers = new HashMap<>();

    private HandlerRegistry() {
        ResourceHandler html = new HtmlResourceHandler();
        ResourceHandler js = new JsResourceHandler();
        ResourceHandler css = new CssResourceHandler();
        handlers.put(html.extension(), html);
        handlers.put(js.extension(), js);
        handlers.put(css.extension(), css);
    }

    private static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, and the JVM makes that
         * initialization thread-safe.
         */
        static final HandlerRegistry instance = new HandlerRegistry();
    }

    public static HandlerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    public ResourceHandler getHandler(String ext) {
        return handlers.get(ext);
    }

    Set<String> getExtensions() {
        return handlers.keySet();
    }
}
