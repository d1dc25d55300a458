package com.meldenix.gold.data.local.database;

import java.io.Serializable;

/**
 * Adds imageUrl, stored only in table_normal_msg, to the shared message fields.
 */
public final class NormalMsgEntity extends MsgEntity implements Serializable {
    private String imageUrl;

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }
}
