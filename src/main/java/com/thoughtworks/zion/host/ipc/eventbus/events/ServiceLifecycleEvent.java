/*
 * Encodes and decodes a FlatBuffers table naming a plugin package and service together with an
 * integer lifecycle value. Writers create the two strings, call createServiceLifecycleEvent (or
 * the start, add and end methods) and finish the builder. Readers wrap the bytes with
 * getRootAsServiceLifecycleEvent. The strings read null when absent, and lifecycle falls back to
 * 1.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Three slots: package name 0, service name 1 and lifecycle 2, read at vtable offsets 4, 6 and 8.
 */
public final class ServiceLifecycleEvent extends Table {
  public static ServiceLifecycleEvent getRootAsServiceLifecycleEvent(ByteBuffer bb) { return getRootAsServiceLifecycleEvent(bb, new ServiceLifecycleEvent()); }
  /**
   * Resolves the root table through the offset at the buffer's position and sets the buffer to
   * little-endian.
   */
  public static ServiceLifecycleEvent getRootAsServiceLifecycleEvent(ByteBuffer bb, ServiceLifecycleEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ServiceLifecycleEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String pluginPackageName() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer pluginPackageNameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public String pluginServiceName() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer pluginServiceNameAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  /**
   * An absent field reads as 1, which is AndroidLifecycle.Created, the same default addLifecycle
   * passes.
   */
  public int lifecycle() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 1; }

  public static int createServiceLifecycleEvent(FlatBufferBuilder builder,
      int pluginPackageName,
      int pluginServiceName,
      int lifecycle) {
    // startTable(3) covers slots 0 to 2. The int lifecycle is added first and the two string
    // offsets after, all 4 bytes wide.
    builder.startTable(3);
    ServiceLifecycleEvent.addLifecycle(builder, lifecycle);
    ServiceLifecycleEvent.addPluginServiceName(builder, pluginServiceName);
    ServiceLifecycleEvent.addPluginPackageName(builder, pluginPackageName);
    return ServiceLifecycleEvent.endServiceLifecycleEvent(builder);
  }

  public static void startServiceLifecycleEvent(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addPluginPackageName(FlatBufferBuilder builder, int pluginPackageNameOffset) { builder.addOffset(0, pluginPackageNameOffset, 0); }
  public static void addPluginServiceName(FlatBufferBuilder builder, int pluginServiceNameOffset) { builder.addOffset(1, pluginServiceNameOffset, 0); }
  /**
   * A lifecycle equal to 1 is skipped as the default and still reads back as 1. A 0, unlike the
   * other tables' defaults, differs from the default and is stored.
   */
  public static void addLifecycle(FlatBufferBuilder builder, int lifecycle) { builder.addInt(2, lifecycle, 1); }
  public static int endServiceLifecycleEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
