/*
 * Mutable Gson holder that pairs a type label with a list of OptionalItem entries under the keys
 * "type" and "optionals". The constructor presets type to "information", and optionals stays null
 * until it is set or deserialized.
 */
package com.meltara.plugin.transaction.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class OptionalInfo {
    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "optionals")
    private List<OptionalItem> optionals;

    public final List<OptionalItem> getOptionals() {
        return optionals;
    }

    public final void setOptionals(List<OptionalItem> optionals) {
        this.optionals = optionals;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    /**
     * Gson calls a no-arg constructor when one exists, so a JSON body without "type" still yields
     * "information".
     */
    public OptionalInfo() {
        this.type = "information";
    }
}
