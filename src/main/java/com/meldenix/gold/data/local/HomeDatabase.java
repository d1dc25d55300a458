/*
 * Declares a Room database with one DAO over a file named cache_home.db; getInstance builds a new
 * database object on every call.
 */
package com.meldenix.gold.data.local;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.meldenix.gold.ui.home.db.HomeDao;

public abstract class HomeDatabase extends RoomDatabase {
    public abstract HomeDao getHomeDao();

    public static HomeDatabase getInstance(Context context) {
        return Room.databaseBuilder(context, HomeDatabase.class, "cache_home.db").build();
    }
}
