/*
 * A Parcelable pair of topic and payload strings: it travels to MessageService as the "Message"
 * intent extra and is sent on the socket as "topic:payload".
 */
package com.talvivex.android.libtc.network.websocket;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketMessage implements Parcelable {

    /**
     * Reads topic and then payload, the same order writeToParcel writes them, so a change to
     * either order must be made in both.
     */
    public static final Creator<SocketMessage> CREATOR = new Creator() {
        public SocketMessage[] createArray(int size) {
            return new SocketMessage[size];
        }

        public SocketMessage readFromParcel(Parcel parcel) {
            SocketMessage soc = new SocketMessage();
            soc.topic = parcel.readString();
            soc.payload = parcel.readString();
            return soc;
        }

        public Object createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        public Object[] newArray(int size) {
            return this.createArray(size);
        }
    };
    public String topic;
    public String payload;

    public SocketMessage() {
    }

    public SocketMessage(String topic, String payload) {
        this.topic = topic;
        this.payload = payload;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        // Example: topic "news" and payload "hi" give "news:hi"; a null field prints as "null".
        return this.topic + ":" + this.payload;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topic);
        dest.writeString(this.payload);
    }
}
