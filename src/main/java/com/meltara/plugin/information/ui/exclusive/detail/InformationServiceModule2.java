package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.api.NewsApi;

import b.f.b.j;

import e.n;

public final class InformationServiceModule2 {
    public final NewsApi createService(n retrofit) {
        j.b(retrofit, "retrofit");
        // The result of retrofit.a is cast to NewsApi; any other type fails with
        // ClassCastException.
        Object create = retrofit.a(NewsApi.class);
        j.a(create, "retrofit.create(InformationService::class.java)");
        return (NewsApi) create;
    }
}
