/*
 * Two start-up states that cross Binder as a single int, the ordinal, and are rebuilt by indexing
 * values(). Both sides must agree on the order of the constants.
 */
package com.thoughtworks.zion.host.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Start-up state of zion in one process; carried over Binder by its ordinal.
 */
public enum ZionStatus implements Parcelable {
    /**
     * The ordinal is what travels, so reordering or inserting constants changes what a received
     * int means.
     */
    BOOTING,
    RUNNING;

    public static final Creator<ZionStatus> CREATOR = new Creator<ZionStatus>() {
        @Override
        public ZionStatus createFromParcel(Parcel source) {
            // An int outside 0..1 throws ArrayIndexOutOfBoundsException.
            return ZionStatus.values()[source.readInt()];
        }

        @Override
        public ZionStatus[] newArray(int size) {
            return new ZionStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
