package com.meldenix.gold.data.api;

import e.n;

public abstract class MainApiFactory {

    public static MainApi create(n retrofit) {
        return retrofit.a(MainApi.class);
    }

}
