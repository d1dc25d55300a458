/*
 * Reads and writes a FlatBuffers table with three strings: uuid, process name and stub service
 * name, in fields 0, 1 and 2. A reader wraps a buffer with getRootAsServiceResponseEvent and gets
 * null for any field that was not written. A writer creates all three strings first, then calls
 * createServiceResponseEvent or does start, adds, end by hand.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ServiceResponseEvent extends Table {

    public static ServiceResponseEvent getRootAsServiceResponseEvent(ByteBuffer _bb) {
        return getRootAsServiceResponseEvent(_bb, new ServiceResponseEvent());
    }

    public static ServiceResponseEvent getRootAsServiceResponseEvent(ByteBuffer _bb, ServiceResponseEvent obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The buffer is switched to little-endian, and the table's position is the int at the
        // current position plus that position.
        return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public void __init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    public ServiceResponseEvent __assign(int _i, ByteBuffer _bb) {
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

    public String processName() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer processNameAsByteBuffer() {
        return __vector_as_bytebuffer(6, 1);
    }

    public String stubServiceName() {
        // Vtable entries run 4, 6, 8 for fields 0, 1, 2, so 8 is the stub service name.
        int o = __offset(8);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer stubServiceNameAsByteBuffer() {
        return __vector_as_bytebuffer(8, 1);
    }

    public static int createServiceResponseEvent(FlatBufferBuilder builder,
                                                 int uuidOffset,
                                                 int processNameOffset,
                                                 int stubServiceNameOffset) {
        builder.startTable(3);
        // Adds go in reverse field order, but the explicit indices keep each value in its slot.
        ServiceResponseEvent.addStubServiceName(builder, stubServiceNameOffset);
        ServiceResponseEvent.addProcessName(builder, processNameOffset);
        ServiceResponseEvent.addUuid(builder, uuidOffset);
        return ServiceResponseEvent.endServiceResponseEvent(builder);
    }

    public static void startServiceResponseEvent(FlatBufferBuilder builder) {
        builder.startTable(3);
    }

    public static void addUuid(FlatBufferBuilder builder, int uuidOffset) {
        // With a default of 0, an offset of 0 is not stored, which leaves the field absent and
        // uuid() returns null.
        builder.addOffset(0, uuidOffset, 0);
    }

    public static void addProcessName(FlatBufferBuilder builder, int processNameOffset) {
        builder.addOffset(1, processNameOffset, 0);
    }

    public static void addStubServiceName(FlatBufferBuilder builder, int stubServiceNameOffset) {
        builder.addOffset(2, stubServiceNameOffset, 0);
    }

    public static int endServiceResponseEvent(FlatBufferBuilder builder) {
        int o = builder.endTable();
        return o;
    }
}
