package com.quatetix.launcher.BottomFiveAppsRoomDB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.quatetix.launcher.RearrangeActivities.RearrangeItem;

/**
 * The rearrangeable row's database. The row is read and written on the main thread.
 */
@Database(entities = {RearrangeItem.class}, version = 1, exportSchema = false)
public abstract class RoomDB extends RoomDatabase {
    private static RoomDB instance;
    private static Context instanceContext;

    public abstract AppDao appDao();

    /** One database per application (a new application, as in each test run, gets its own). */
    public static synchronized RoomDB getInstance(Context context) {
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = Room.databaseBuilder(context.getApplicationContext(), RoomDB.class, "bottom_five_apps.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
