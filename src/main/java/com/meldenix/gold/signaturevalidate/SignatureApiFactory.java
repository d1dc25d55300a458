/*
 * Builds the Retrofit implementation of SignatureApi from a caller-supplied Retrofit instance.
 */
package com.meldenix.gold.signaturevalidate;

import retrofit2.Retrofit;

public final class SignatureApiFactory {

    public final SignatureApi createService(Retrofit retrofit) {
        Object service = retrofit.create(SignatureApi.class);
        return (SignatureApi) service;
    }
}
