package com.meldenix.gold.data.local.database;

import android.arch.persistence.room.Room;
import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Owns one MsgDatabase stored in the file user_msg.db. Each holder builds its own instance, so
 * share the holder to share the database.
 */
public final class MsgDatabaseHolder {
    static final KProperty[] delegates = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MsgDatabaseHolder.class), "msgDb", "getMsgDb()Lcom/meldenix/gold/data/local/database/MsgDatabase;"))};
    private final Context context;
    private final Lazy msgDbLazy;
    public static final MsgDatabaseHolder.Companion Companion = new MsgDatabaseHolder.Companion((DefaultConstructorMarker)null);

    /**
     * LazyKt.lazy defaults to synchronized mode, so concurrent first calls still build only one
     * database.
     */
    public final MsgDatabase getMsgDb() {
        Lazy lazy = this.msgDbLazy;
        KProperty property = delegates[0];
        return (MsgDatabase)lazy.getValue();
    }

    public MsgDatabaseHolder(Context ctx) {

        this.context = ctx;
        // The database is built on first access
        this.msgDbLazy = LazyKt.lazy((Function0)(new Function0() {
            public Object invoke() {
                return build();
            }

            public final MsgDatabase build() {
                return (MsgDatabase)Room.databaseBuilder(MsgDatabaseHolder.this.context, MsgDatabase.class, "user_msg.db").build();
            }
        }));
    }

    public static final Context access$getContext$p(MsgDatabaseHolder $this) {
        return $this.context;
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
