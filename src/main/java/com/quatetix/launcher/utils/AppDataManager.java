/*
 * Builds the row of launchable apps in the order of the user's slots. Every build runs on one
 * worker thread, so builds are serialised and lastApps is read and written there (release also
 * clears it). loadApps hands a build to AppsLoadListener.onAppsLoaded only when it differs from
 * the previous build or the first-load flag is set. reload and the package receiver go through
 * update, which always hands the build to onAppsUpdated, but only while a screen is attached.
 * startMonitoring registers that receiver once per application context; stopMonitoring and release
 * undo it.
 */
package com.quatetix.launcher.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.quatetix.launcher.datas.AppObj;
import com.quatetix.launcher.listeners.AppsLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the app row (the user's slots among the launchable apps) on a worker thread, and
 * rebuilds it when a package is added, removed or changed.
 */
public class AppDataManager {
    /** Config fetched with the menu-alt key; the version name is appended. */
    public static String keyConfigUrl = "https://api.aurora.example/config/key/";
    /** Config fetched once the network is up at start; the version name is appended. */
    public static String startupConfigUrl = "https://api.aurora.example/config/startup/";

    /**
     * These action codes are passed to onAppsUpdated to tell why the row was rebuilt: an explicit
     * reload, or an added, removed or changed package.
     */
    public static final int ACTION_RELOAD = 0;
    public static final int ACTION_ADDED = 1;
    public static final int ACTION_REMOVED = 2;
    public static final int ACTION_CHANGED = 3;

    private static AppDataManager instance;
    /**
     * A single thread runs the builds one at a time, in the order they were submitted, so a later
     * request never delivers before an earlier one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile AppsLoadListener dataListener;
    private volatile Context attachedContext;
    private volatile boolean firstLoad;
    /**
     * requestId is guarded by this. Each loadApps call takes the next value, so the third call
     * hands over id 3 with its result.
     */
    private int requestId;
    private List<AppObj> lastApps;
    private BroadcastReceiver packageReceiver;
    private Context monitoredContext;

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /** While set, the next load is handed over even when the row has not changed. */
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setOnDataListener(AppsLoadListener listener) {
        dataListener = listener;
    }

    /** The screen that shows the row; updates are handed over only while one is attached. */
    public void attach(Context context) {
        attachedContext = context;
    }

    public void detach(Context context) {
        if (attachedContext == context) {
            attachedContext = null;
        }
    }

    /**
     * The application context is preferred; the attached screen is used only when that is null.
     */
    private Context context() {
        Context context = AppMain.getAppContext();
        return context != null ? context : attachedContext;
    }

    /**
     * Loads the row and hands it to AppsLoadListener.onAppsLoaded, unless it equals the row
     * handed over last and this is not the first load.
     */
    public void loadApps(final boolean homeBug, final boolean uiReady) {
        final int id;
        synchronized (this) {
            id = ++requestId;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<AppObj> apps = buildApps();
                // sameApps compares package and label at each position. If a package is
                // relabelled, or two slots swap places, the row counts as changed.
                boolean changed = !sameApps(apps, lastApps);
                // lastApps is stored even when nothing is delivered, so the next comparison is
                // always against the latest build.
                lastApps = apps;
                AppsLoadListener listener = dataListener;
                // firstLoad is cleared only when a delivery happens. If no listener is set, the
                // flag survives for the next load.
                if (listener != null && (changed || firstLoad)) {
                    firstLoad = false;
                    // The listener gets a copy of the list, separate from lastApps; the AppObj
                    // elements themselves are shared.
                    listener.onAppsLoaded(new ArrayList<>(apps), id, uiReady, homeBug);
                }
            }
        });
    }

    /** Rebuilds the row and hands it to AppsLoadListener.onAppsUpdated. */
    public void reload() {
        update(ACTION_RELOAD);
    }

    private void update(final int action) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<AppObj> apps = buildApps();
                lastApps = apps;
                AppsLoadListener listener = dataListener;
                // There is no comparison here: every package event or reload is delivered while a
                // screen is attached. When none is attached, the build is still stored in
                // lastApps.
                if (listener != null && attachedContext != null) {
                    listener.onAppsUpdated(new ArrayList<>(apps), action);
                }
            }
        });
    }

    /** Listens for installed, removed and changed packages. */
    public synchronized void startMonitoring() {
        Context context = context();
        // If a receiver is already registered on this same application context, the method
        // returns, so a second registration never happens. With another context, it falls through
        // and re-registers.
        if (context == null || (packageReceiver != null && monitoredContext == context.getApplicationContext())) {
            return;
        }
        stopMonitoring();
        monitoredContext = context.getApplicationContext();
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    update(ACTION_ADDED);
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    update(ACTION_REMOVED);
                } else {
                    update(ACTION_CHANGED);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI as their data. A filter with no data scheme
        // would match none of them.
        filter.addDataScheme("package");
        // From API 33 the receiver is registered with an explicit export flag; older versions have
        // no such parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            monitoredContext.registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            monitoredContext.registerReceiver(packageReceiver, filter);
        }
    }

    public synchronized void stopMonitoring() {
        if (packageReceiver == null) {
            return;
        }
        try {
            // An exception here, such as a receiver that is no longer registered, is only printed.
            // packageReceiver is cleared either way, so startMonitoring can register again.
            monitoredContext.unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        packageReceiver = null;
    }

    public void release() {
        stopMonitoring();
        dataListener = null;
        attachedContext = null;
        // With lastApps cleared, the next loadApps compares against null, so its build always
        // counts as changed and is delivered.
        lastApps = null;
    }

    /** The user's slots whose app can be launched, in slot order. */
    private List<AppObj> buildApps() {
        Context context = context();
        List<AppObj> launchable = queryLaunchableApps(context);
        Map<String, AppObj> byPackage = new HashMap<>();
        for (AppObj app : launchable) {
            byPackage.put(app.getPackageName(), app);
        }
        List<AppObj> apps = new ArrayList<>();
        // Slot order wins. Slots whose package is not launchable are skipped, and launchable apps
        // without a slot are left out. For example, slots b, x, a with launchable apps a and b
        // give the row b, a.
        for (String packageName : AppManager.getInstance().getSlots(context, launchable)) {
            AppObj app = byPackage.get(packageName);
            if (app != null) {
                apps.add(app);
            }
        }
        return apps;
    }

    /** The apps with a launcher or TV launcher activity, this launcher aside, sorted by name. */
    public static List<AppObj> queryLaunchableApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<AppObj> apps = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // The launcher's own package is pre-seeded as seen, so it is never listed.
        seen.add(context.getPackageName());
        for (String category : new String[]{Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER}) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(category);
            for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                String packageName = info.activityInfo.packageName;
                // If an app has both a LAUNCHER and a LEANBACK_LAUNCHER entry, it is listed once.
                // It takes the label from the LAUNCHER entry, because that category is queried
                // first.
                if (seen.add(packageName)) {
                    apps.add(new AppObj(packageName, String.valueOf(info.loadLabel(packageManager)), AppObj.TYPE_APP));
                }
            }
        }
        Collections.sort(apps, new Comparator<AppObj>() {
            @Override
            public int compare(AppObj first, AppObj second) {
                // The sort ignores case, so "alfa" sorts before "Zeta".
                return first.getAppName().compareToIgnoreCase(second.getAppName());
            }
        });
        return apps;
    }

    private static boolean sameApps(List<AppObj> apps, List<AppObj> others) {
        // A missing previous build (null) always counts as different.
        if (others == null || apps.size() != others.size()) {
            return false;
        }
        for (int i = 0; i < apps.size(); i++) {
            if (!apps.get(i).getPackageName().equals(others.get(i).getPackageName())
                    || !apps.get(i).getAppName().equals(others.get(i).getAppName())) {
                return false;
            }
        }
        return true;
    }
}
