/*
 * Prefixes a token with the Bearer scheme and a space; a null token yields "Bearer null".
 */
package com.meltara.plugin.signin.network;

/**
 * Builds the value of an HTTP Authorization header for a token.
 */
public final class BearerAuth {

    private BearerAuth() {
    }

    public static String bearerToken(String token) {
        return "Bearer " + token;
    }
}
