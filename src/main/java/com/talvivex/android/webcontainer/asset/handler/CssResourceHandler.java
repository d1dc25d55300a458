/*
 * Maps the .css extension to the text/css MIME type for served responses.
 */
package com.talvivex.android.webcontainer.asset.handler;

public class CssResourceHandler extends ResourceHandler {
    @Override
    String extension() {
        return ".css";
    }

    @Override
    String mimeType() {
        return "text/css";
    }
}
