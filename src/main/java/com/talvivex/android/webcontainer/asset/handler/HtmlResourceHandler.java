/*
 * Maps the .html extension to the text/html MIME type for served responses.
 */
package com.talvivex.android.webcontainer.asset.handler;

public class HtmlResourceHandler extends ResourceHandler {
    @Override
    String extension() {
        return ".html";
    }

    @Override
    String mimeType() {
        return "text/html";
    }

}
