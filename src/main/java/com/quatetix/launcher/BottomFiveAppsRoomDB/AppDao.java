/*
 * Room access to the bottom_apps table of RearrangeItem rows, which are read in listPosition
 * order. updateItem rewrites the app stored at a position without changing the position, so the
 * row keeps its order.
 */
package com.quatetix.launcher.BottomFiveAppsRoomDB;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.quatetix.launcher.RearrangeActivities.RearrangeItem;

import java.util.List;

@Dao
public interface AppDao {

    @Query("SELECT * FROM bottom_apps ORDER BY listPosition")
    List<RearrangeItem> getAllItems();

    @Insert
    void insertAll(List<RearrangeItem> items);

    @Delete
    void delete(RearrangeItem item);

    @Query("UPDATE bottom_apps SET packageName = :packageName, appName = :appName WHERE listPosition = :listPosition")
    void updateItem(int listPosition, String packageName, String appName);
}
