/*
 * Holds an id and a type. The constructor throws if either is null, and no setter exposes the
 * fields afterwards.
 */
package com.meltara.plugin.information.data.model2;

import kotlin.jvm.internal.Intrinsics;

public final class TypedId {
    private String id;
    private String type;

    public TypedId(String id, String type) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.id = id;
        this.type = type;
    }

    public final String getId() {
        return this.id;
    }

    public final String getType() {
        return this.type;
    }
}
