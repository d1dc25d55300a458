/*
 * Same two-field layout as the query event, with a uuid string in field 0 and an intent byte
 * vector in field 1, exposed under its own type name. EventUtil.serviceRequestEvent fills the
 * vector with an Intent marshalled by ParcelUtils, and receivers read it back through intent(j) or
 * intentAsByteBuffer.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ServiceRequestEvent extends Table {

    public static ServiceRequestEvent getRootAsServiceRequestEvent(ByteBuffer _bb) {
        return getRootAsServiceRequestEvent(_bb, new ServiceRequestEvent());
    }

    public static ServiceRequestEvent getRootAsServiceRequestEvent(ByteBuffer _bb, ServiceRequestEvent obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The second overload reuses an existing object, which saves an allocation when many
        // buffers are read. The root offset is read relative to the buffer's current position, not
        // to 0.
        return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public void __init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    public ServiceRequestEvent __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public String uuid() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer uuidAsByteBuffer() {
        return __vector_as_bytebuffer(4, 1);
    }

    public byte intent(int j) {
        int o = __offset(6);
        // Vtable entry 6 is field 1; intentLength() returns 0 in the same absent case.
        return o != 0 ? bb.get(__vector(o) + j * 1) : 0;
    }

    public int intentLength() {
        int o = __offset(6);
        return o != 0 ? __vector_len(o) : 0;
    }

    public ByteBuffer intentAsByteBuffer() {
        return __vector_as_bytebuffer(6, 1);
    }

    public static int createServiceRequestEvent(FlatBufferBuilder builder,
                                                int uuidOffset,
                                                int intentOffset) {
        builder.startTable(2);
        // Each add names its field index explicitly, so adding intent before uuid still puts each
        // in its own slot.
        ServiceRequestEvent.addIntent(builder, intentOffset);
        ServiceRequestEvent.addUuid(builder, uuidOffset);
        return ServiceRequestEvent.endServiceRequestEvent(builder);
    }

    public static void startServiceRequestEvent(FlatBufferBuilder builder) {
        builder.startTable(2);
    }

    public static void addUuid(FlatBufferBuilder builder, int uuidOffset) {
        builder.addOffset(0, uuidOffset, 0);
    }

    public static void addIntent(FlatBufferBuilder builder, int intentOffset) {
        builder.addOffset(1, intentOffset, 0);
    }

    public static int createIntentVector(FlatBufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);
        for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]);
        return builder.endVector();
    }

    public static void startIntentVector(FlatBufferBuilder builder, int numElems) {
        // After this call, the caller must push numElems bytes in reverse and end the vector
        // before startServiceRequestEvent, since a table cannot be open while the vector is built.
        builder.startVector(1, numElems, 1);
    }

    public static int endServiceRequestEvent(FlatBufferBuilder builder) {
        int o = builder.endTable();
        return o;
    }
}
