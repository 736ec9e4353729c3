package com.quatetix.launcher.RearrangeActivities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One app of the rearrangeable row, stored in Room. The list position is the row's key and its
 * order; "com.plus.icon" stands for the plus tile.
 */
@Entity(tableName = "bottom_apps")
public class RearrangeItem {
    @PrimaryKey(autoGenerate = true)
    private int listPosition;
    private String packageName;
    private String appName;

    public RearrangeItem(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
