/*
 * Defines the Room database that backs the information module's local cache in the file
 * cache_information.db. It exposes one abstract DAO accessor per cached screen, and Room supplies
 * their implementations. Callers get an instance through getDatabase and then ask it for the DAO
 * they need, such as getHomeDao, whose HomeDaoImpl reads and writes the home table through this
 * database.
 */
package com.meltara.plugin.information.data.local;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.meltara.plugin.information.ui.calendar.dao.CalendarDao;
import com.meltara.plugin.information.ui.calendar.detail.dao.CalendarDetailDao;
import com.meltara.plugin.information.ui.choice.cache.InformationDao;
import com.meltara.plugin.information.ui.choice.fast.dao.FastNewsDao;
import com.meltara.plugin.information.ui.exclusive.dao.ExclusiveDao;
import com.meltara.plugin.information.ui.exclusive.detail.cache.ExclusiveDetailDao;
import com.meltara.plugin.information.ui.home.dao.HomeDao;
import com.meltara.plugin.information.ui.information.detail.dao.InformationDetailDao;
import com.meltara.plugin.information.ui.market.dao.MarketDao;
import com.meltara.plugin.information.ui.market.detail.dao.MarketDetailDao;
import com.meltara.plugin.information.ui.news.dao.NewsDao;

public abstract class InformationDatabase extends RoomDatabase {

    /**
     * Each call goes through Room.databaseBuilder with the given context and returns a freshly
     * built database object for the file cache_information.db.
     */
    public static InformationDatabase getDatabase(Context context) {
        return Room.databaseBuilder(context, InformationDatabase.class, "cache_information.db")
                .build();
    }

    public abstract InformationDao getChoiceDao();

    public abstract NewsDao getNewsDao();

    public abstract InformationDetailDao getInformationDetailDao();

    public abstract CalendarDao getCalendarDao();

    public abstract CalendarDetailDao getCalendarDetailDao();

    public abstract FastNewsDao getChoiceFastDao();

    public abstract ExclusiveDao getExclusiveDao();

    public abstract MarketDao getMarketDao();

    public abstract ExclusiveDetailDao getExclusiveDetailDao();

    public abstract MarketDetailDao getMarketDetailDao();

    /**
     * HomeDaoImpl implements the interface returned here and runs every query against the
     * RoomDatabase passed to its constructor.
     */
    public abstract HomeDao getHomeDao();
}
