package com.quatetix.launcher.datas;

/**
 * One slot of the app row: an app (type 1) or the plus tile (type 3).
 */
public class AppObj {
    public static final int TYPE_APP = 1;
    public static final int TYPE_PLUS = 3;

    private String packageName;
    private String appName;
    private int itemType;

    public AppObj(String packageName, String appName, int itemType) {
        this.packageName = packageName;
        this.appName = appName;
        this.itemType = itemType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getItemType() {
        return itemType;
    }
}
