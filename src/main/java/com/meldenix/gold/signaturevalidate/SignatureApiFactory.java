package com.meldenix.gold.signaturevalidate;

import e.n;

public final class SignatureApiFactory {

    /**
     * The returned object is cast to SignatureApi. Anything else makes the cast throw
     * ClassCastException.
     */
    public final SignatureApi createService(n retrofit) {
        Object service = retrofit.a(SignatureApi.class);
        return (SignatureApi) service;
    }
}
