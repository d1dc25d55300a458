/*
 * Parcelable carrier for one serialized event: the event's class name, the name of its static
 * create method and the raw payload bytes. writeToParcel and the Parcel constructor must use the
 * same field order: create method, class name, payload length, payload bytes.
 */
package com.thoughtworks.zion.host.ipc.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class WrappedIPCEvent implements Parcelable {

    private String eventClassName;
    private String eventCreateMethod;
    private byte[] eventPayload;

    /**
     * The Binder Stubs use this factory to rebuild an event from an incoming Parcel.
     */
    public static final Creator<WrappedIPCEvent> CREATOR = new Creator<WrappedIPCEvent>() {

        @Override
        public WrappedIPCEvent createFromParcel(Parcel source) {
            return new WrappedIPCEvent(source);
        }

        @Override
        public WrappedIPCEvent[] newArray(int size) {
            return new WrappedIPCEvent[size];
        }
    };

    public WrappedIPCEvent() {
    }

    protected WrappedIPCEvent(Parcel in) {
        // This order mirrors writeToParcel; swapping the two reads would put the class name into
        // the create-method field.
        this.eventCreateMethod = in.readString();
        this.eventClassName = in.readString();
        // The explicit length sizes the array before readByteArray runs. readByteArray then checks
        // its own length prefix against that size, so for a 24-byte payload both prefixes must
        // read 24.
        this.eventPayload = new byte[in.readInt()];
        in.readByteArray(this.eventPayload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventCreateMethod);
        dest.writeString(this.eventClassName);
        dest.writeInt(this.eventPayload.length);
        dest.writeByteArray(this.eventPayload);
    }

    public byte[] getEventPayload() {
        return eventPayload;
    }

    public void setEventPayload(byte[] eventPayload) {
        this.eventPayload = eventPayload;
    }

    public void setEventPayload(ByteBuffer byteBuffer) {
        // Takes the buffer's whole backing array, regardless of its position or limit. A buffer
        // without an accessible backing array makes array() throw.
        setEventPayload(byteBuffer.array());
    }

    public String getEventClassName() {
        return eventClassName;
    }

    public void setEventClassName(String eventClassName) {
        this.eventClassName = eventClassName;
    }

    public String getEventCreateMethod() {
        return eventCreateMethod;
    }

    public void setEventCreateMethod(String eventCreateMethod) {
        this.eventCreateMethod = eventCreateMethod;
    }
}
