package com.meldenix.gold.data.local.database;

import android.arch.persistence.room.RoomDatabase;

/**
 * Room.databaseBuilder returns MsgDatabase_Impl, which supplies both DAOs.
 */
public abstract class MsgDatabase extends RoomDatabase {

    public abstract NormalMsgDao getNormalMsgDao();

    public abstract TradeMsgDao getTradeMsgDao();
}
