/*
 * Reads and writes a FlatBuffers table describing an activity's lifecycle change: a package name
 * string, an activity name string and an int lifecycle code. Both strings must be created in the
 * builder before startActivityLifecycleEvent, because no other object can be written while a table
 * is open. Their offsets go to the add methods or to createActivityLifecycleEvent, and
 * endActivityLifecycleEvent returns the table offset used to finish the buffer. Readers wrap
 * received bytes with getRootAsActivityLifecycleEvent.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ActivityLifecycleEvent extends Table {
  public static ActivityLifecycleEvent getRootAsActivityLifecycleEvent(ByteBuffer bb) { return getRootAsActivityLifecycleEvent(bb, new ActivityLifecycleEvent()); }
  public static ActivityLifecycleEvent getRootAsActivityLifecycleEvent(ByteBuffer bb, ActivityLifecycleEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ActivityLifecycleEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String pluginPackageName() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer pluginPackageNameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public String pluginActivityName() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer pluginActivityNameAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  /**
   * Returns 1, the value of AndroidLifecycle.Created, when slot 2 is absent, which matches the
   * default used when writing.
   */
  public int lifecycle() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 1; }

  public static int createActivityLifecycleEvent(FlatBufferBuilder builder,
      int pluginPackageName,
      int pluginActivityName,
      int lifecycle) {
    builder.startTable(3);
    // Each add names its slot explicitly, so the call order does not change which field a value
    // lands in.
    ActivityLifecycleEvent.addLifecycle(builder, lifecycle);
    ActivityLifecycleEvent.addPluginActivityName(builder, pluginActivityName);
    ActivityLifecycleEvent.addPluginPackageName(builder, pluginPackageName);
    return ActivityLifecycleEvent.endActivityLifecycleEvent(builder);
  }

  public static void startActivityLifecycleEvent(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addPluginPackageName(FlatBufferBuilder builder, int pluginPackageNameOffset) { builder.addOffset(0, pluginPackageNameOffset, 0); }
  public static void addPluginActivityName(FlatBufferBuilder builder, int pluginActivityNameOffset) { builder.addOffset(1, pluginActivityNameOffset, 0); }
  /**
   * With default builder settings, passing 1 writes nothing because it equals the default, yet
   * lifecycle() still reads back 1; any other value, such as 2, is stored.
   */
  public static void addLifecycle(FlatBufferBuilder builder, int lifecycle) { builder.addInt(2, lifecycle, 1); }
  public static int endActivityLifecycleEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
