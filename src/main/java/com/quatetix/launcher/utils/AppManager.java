package com.quatetix.launcher.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.quatetix.launcher.MainActivity;
import com.quatetix.launcher.datas.AppObj;
import com.quatetix.launcher.listener.OnPlusDialogListener;
import com.privatra.lib.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the user's app slots (the packages of the app row, in order) and loads the installed
 * apps for the PlusDialog.
 */
public class AppManager {
    private static final String KEY_SLOTS = "app_slots";
    private static AppManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private OnPlusDialogListener plusDialogListener;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void setOnPlusDialogListener(OnPlusDialogListener listener) {
        plusDialogListener = listener;
    }

    /**
     * Loads the launchable apps on a worker thread and hands them, keyed by their index, to the
     * listener set before this call.
     */
    public void requestApps() {
        final OnPlusDialogListener listener = plusDialogListener;
        final Context context = AppMain.getAppContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<AppObj> apps = AppDataManager.queryLaunchableApps(context);
                SparseArray<AppObj> appArray = new SparseArray<>();
                for (int i = 0; i < apps.size(); i++) {
                    appArray.put(i, apps.get(i));
                }
                if (listener != null) {
                    listener.onAppsLoaded(appArray);
                }
            }
        });
    }

    /**
     * The stored slots. The first time, before anything is stored, the row holds every
     * launchable app, and that choice is stored.
     */
    synchronized List<String> getSlots(Context context, List<AppObj> launchableApps) {
        String stored = PrefUtils.getInstance(context).getString(KEY_SLOTS, null);
        List<String> slots = new ArrayList<>();
        if (stored == null) {
            for (AppObj app : launchableApps) {
                slots.add(app.getPackageName());
            }
            saveSlots(context, slots);
            return slots;
        }
        for (String packageName : stored.split(",")) {
            if (!packageName.isEmpty()) {
                slots.add(packageName);
            }
        }
        return slots;
    }

    private void saveSlots(Context context, List<String> slots) {
        PrefUtils.getInstance(context).putString(KEY_SLOTS, TextUtils.join(",", slots));
    }

    private List<String> currentSlots(Context context) {
        return getSlots(context, AppDataManager.queryLaunchableApps(context));
    }

    /** Appends the app to the row unless it is there already. */
    public synchronized void addApp(AppObj app, MainActivity activity) {
        if (app == null) {
            return;
        }
        List<String> slots = currentSlots(activity);
        if (!slots.contains(app.getPackageName())) {
            slots.add(app.getPackageName());
            saveSlots(activity, slots);
        }
        AppDataManager.getInstance().reload();
    }

    /**
     * Puts newApp in oldApp's slot (the slot at position when oldApp is not stored). When newApp
     * is in the row already, oldApp's slot is dropped instead, so no app shows twice.
     */
    public synchronized void replaceApp(MainActivity activity, AppObj oldApp, AppObj newApp, int position) {
        if (newApp == null) {
            return;
        }
        List<String> slots = currentSlots(activity);
        int index = oldApp != null ? slots.indexOf(oldApp.getPackageName()) : -1;
        if (index < 0 && position >= 0 && position < slots.size()) {
            index = position;
        }
        if (slots.contains(newApp.getPackageName())) {
            if (index >= 0 && !slots.get(index).equals(newApp.getPackageName())) {
                slots.remove(index);
            }
        } else if (index >= 0) {
            slots.set(index, newApp.getPackageName());
        } else {
            slots.add(newApp.getPackageName());
        }
        saveSlots(activity, slots);
        AppDataManager.getInstance().reload();
    }

    /** Removes the app's slot from the row. */
    public synchronized void deleteApp(MainActivity activity, AppObj app) {
        if (app == null) {
            return;
        }
        List<String> slots = currentSlots(activity);
        if (slots.remove(app.getPackageName())) {
            saveSlots(activity, slots);
        }
        AppDataManager.getInstance().reload();
    }
}
