/*
 * Maps the .js extension to the text/javascript MIME type for served responses.
 */
package com.talvivex.android.webcontainer.asset.handler;

public class JsResourceHandler extends ResourceHandler {
    @Override
    String extension() {
        return ".js";
    }

    @Override
    String mimeType() {
        return "text/javascript";
    }
}
