/*
 * Reads and writes a FlatBuffers table that holds a uuid string in field 0 and an intent byte
 * vector in field 1. Readers wrap a finished buffer with getRootAsServiceQueryEvent and read
 * fields through the table's vtable. Writers create the string and vector first, then build the
 * table with createServiceQueryEvent or with startServiceQueryEvent, the add methods and
 * endServiceQueryEvent on one builder.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ServiceQueryEvent extends Table {

    public static ServiceQueryEvent getRootAsServiceQueryEvent(ByteBuffer _bb) {
        return getRootAsServiceQueryEvent(_bb, new ServiceQueryEvent());
    }

    public static ServiceQueryEvent getRootAsServiceQueryEvent(ByteBuffer _bb, ServiceQueryEvent obj) {
        // FlatBuffers data is little-endian, and this call changes the caller's buffer order. The
        // int at the position is the root table's distance from that position: position 0 holding
        // 12 puts the table at byte 12.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public void __init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    public ServiceQueryEvent __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public String uuid() {
        // Vtable entry 4 is field 0; 0 means the uuid was never written, so null is returned.
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer uuidAsByteBuffer() {
        return __vector_as_bytebuffer(4, 1);
    }

    public byte intent(int j) {
        int o = __offset(6);
        // j must lie in 0..intentLength()-1, because only the vector's start is resolved here; an
        // absent field reads as 0.
        return o != 0 ? bb.get(__vector(o) + j * 1) : 0;
    }

    public int intentLength() {
        int o = __offset(6);
        return o != 0 ? __vector_len(o) : 0;
    }

    public ByteBuffer intentAsByteBuffer() {
        return __vector_as_bytebuffer(6, 1);
    }

    public static int createServiceQueryEvent(FlatBufferBuilder builder,
                                              int uuidOffset,
                                              int intentOffset) {
        builder.startTable(2);
        ServiceQueryEvent.addIntent(builder, intentOffset);
        ServiceQueryEvent.addUuid(builder, uuidOffset);
        return ServiceQueryEvent.endServiceQueryEvent(builder);
    }

    public static void startServiceQueryEvent(FlatBufferBuilder builder) {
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
        // The builder fills its buffer from the end backwards, so pushing the last byte first
        // leaves the bytes in their original order.
        for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]);
        return builder.endVector();
    }

    public static void startIntentVector(FlatBufferBuilder builder, int numElems) {
        builder.startVector(1, numElems, 1);
    }

    public static int endServiceQueryEvent(FlatBufferBuilder builder) {
        int o = builder.endTable();
        return o;
    }
}
