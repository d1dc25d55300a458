package com.thoughtworks.zion.uri.request;

/**
 * URI request with fragment type
 */
public class URIFragmentRequest extends URIRequest {

    URIFragmentRequest(Builder builder) {
        super(builder);
    }
}
