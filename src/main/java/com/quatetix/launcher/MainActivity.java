/*
 * Runs a TV home screen that, after a setup check and an optional intro video, builds one of two
 * layouts picked by a stored preference: a default layout whose RecyclerView is fed through
 * AppDataManager, or one rearrangeable row of apps stored through RoomDB. playIntroVideo or
 * stopVideoPlayback leads into releaseResourcesAndExit, which does the shared setup and then
 * branches on useDefaultLayout, a flag fixed in onCreate that also steers the lifecycle and key
 * handlers. Remote JSON goes through one lazily built Volley queue. APK downloads pass through a
 * storage permission request, ApkDownloadTask and installDownloadedApk, with request codes pairing
 * each request to its callback.
 */
package com.quatetix.launcher;

import android.Manifest;
import android.animation.PropertyValuesHolder;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.glide.GlideApp;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quatetix.launcher.BottomFiveAppsRoomDB.RoomDB;
import com.quatetix.launcher.RearrangeActivities.RearrangeAdapter;
import com.quatetix.launcher.RearrangeActivities.RearrangeHelper;
import com.quatetix.launcher.RearrangeActivities.RearrangeItem;
import com.quatetix.launcher.RearrangeActivities.RearrangeLiveTvCat;
import com.quatetix.launcher.adapters.OtherAppsAdapter;
import com.quatetix.launcher.constants.AppConstants;
import com.quatetix.launcher.datas.AppObj;
import com.quatetix.launcher.listeners.AppsLoadListener;
import com.quatetix.launcher.listeners.DataRefreshListener;
import com.quatetix.launcher.listeners.FocusChangeListener;
import com.quatetix.launcher.listeners.ItemEventListener;
import com.quatetix.launcher.listeners.NetworkListener;
import com.quatetix.launcher.listeners.ReorderListener;
import com.quatetix.launcher.listeners.ScreenStateListener;
import com.quatetix.launcher.utils.AppDataManager;
import com.quatetix.launcher.utils.AppListAdapter;
import com.quatetix.launcher.utils.AppMain;
import com.quatetix.launcher.utils.UiConfig;
import com.quatetix.launcher.views.MRecyclerView;
import com.quatetix.launcher.views.OpDialog;
import com.quatetix.launcher.views.PlusDialog;
import com.quatetix.launcher.views.layoutmgr.LGLayoutMgr;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.privatra.lib.util.CommonUtils;
import com.privatra.lib.util.PrefUtils;
import com.draradex.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener, DataRefreshListener, NetworkListener, ScreenStateListener, FocusChangeListener, ReorderListener {

    /**
     * Static reference to the current activity, assigned in onCreate after the task-root check and
     * before the setup check, so it is also set for an instance that immediately hands off to
     * SetupActivity.
     */
    static MainActivity instance;
    /**
     * Display height in pixels from setupDisplayAndClock, snapped to a standard value: a reported
     * 1200 becomes 1080 and 768 becomes 720, while 900 is kept as it is. Being static, it keeps
     * the last measured value across instances.
     */
    static int screenHeight;
    static int screenWidth;
    /**
     * Created only in setupRecyclerView, so it stays null on the rearrangeable layout;
     * releaseResources clears its activity reference and drops its queued messages.
     */
    private MainHandler mainHandler;
    RelativeLayout rearrangeLayout;
    private KeyHandler keyHandler;
    private AppsDataListener appsDataListener;
    /**
     * Filled by loadLauncherActivities on the rearrangeable layout: installed launcher activities
     * with this launcher removed and six placeholder entries, the five fixed app packages and the
     * plus icon, placed at indices 0 to 5. It is read to seed the row on first start.
     */
    public List<ResolveInfo> launcherActivities;
    AppItemListener itemListener;
    /**
     * Rebuilt each time the plus icon is clicked: every launcher activity minus this launcher's
     * package and minus any package already in the row, then handed to OtherAppsAdapter.
     */
    public List<ResolveInfo> otherLaunchers;
    private PlusDialog plusDialog;
    /**
     * The row shown by rearrangeAdapter, loaded from appDao().getAllItems(). removePlusIcon and
     * exitRearrangeMode change this list and the database together, and the click handlers index
     * it by adapter position, so its order has to match what the adapter displays.
     */
    List<RearrangeItem> rearrangeItems;
    private ClickHandler clickHandler;
    List<Object> rearrangeObjects;
    private ViewGroup decorView;
    RearrangeLiveTvCat rearrangeGrid;
    private MediaPreparedListener stopHandler;
    RearrangeAdapter rearrangeAdapter;
    private MediaCompletionListener mediaCompletion;
    List<ResolveInfo> removedActivities;
    private MediaErrorListener mediaError;
    /**
     * Guards pauseTasks so detaching and stopping monitoring happen once per stop; onStart sets it
     * back to false.
     */
    private boolean stopped;
    /**
     * Makes releaseResources run at most once; it is set before any release step, so a second call
     * returns at once.
     */
    private boolean destroyed;
    boolean launcherReady;
    ImageView themeShadowView;
    /**
     * Built in setupDisplayAndClock without an explicit Locale, so weekday and month names follow
     * the device's default locale; the pattern gives a full weekday, a two-digit day followed by a
     * dot, the full month name and a four-digit year.
     */
    SimpleDateFormat dateFormat;
    /**
     * Hours on a 24-hour clock and minutes, such as 09:05 or 21:40.
     */
    SimpleDateFormat timeFormat;
    ImageView quickSetIcon, connectionIcon, brightnessIcon, notificationIcon;
    TextView connectionName;
    TextView scrollMessage;
    FirebaseDatabase firebaseDatabase;
    /**
     * Points at the "Data" child of the database root; firebaseListener is attached through it in
     * setupDisplayAndClock and removed through it in onDestroy.
     */
    DatabaseReference firebaseReference;
    public MRecyclerView appRecyclerView;
    /**
     * Read once in onCreate through isDefaultLayoutEnabled. True selects aurora_main with the
     * RecyclerView and top-bar icons; false selects activity_new_launcher with the rearrangeable
     * row. Most setup, lifecycle and key-handling branches test this flag.
     */
    boolean useDefaultLayout;
    private LGLayoutMgr layoutManager;
    public AppListAdapter appAdapter;
    VideoView introVideo;
    View rootView;
    RelativeLayout topLayout;
    TextView timeText, dateText;
    /**
     * Animation value holders built in setupRecyclerView from dimension resources. Each pairs a
     * start and an end value: scaleXUp runs scaleX from 1 to 1.2 and scaleXDown back from 1.2 to
     * 1, while scaleYUpSmall only reaches 1.05.
     */
    PropertyValuesHolder translateYFocusSmall, translateXFocusSmall, translateYFocusLarge, translateXFocusLarge
            , scaleXUp, scaleXDown, scaleYUp, scaleYDown
            , scaleXUpAlt, scaleXDownAlt, scaleYUpSmall, scaleYDownSmall, translateYOther, translateXOther
            , translateYItem, translateXItem;
    /**
     * Obtained through RoomDB.getInstance in setupRearrangeLauncher and used only on the
     * rearrangeable layout; its appDao holds the stored row.
     */
    RoomDB roomDatabase;
    /**
     * Containers of the rearrangeable layout, looked up by bindViews; notification, wifi, quick
     * settings and brightness are also wired to onClick and to focus listeners.
     */
    RelativeLayout notificationLayout;
    RelativeLayout wifiLayout;
    RelativeLayout quickSettingsLayout;
    RelativeLayout brightnessLayout;
    RelativeLayout newLauncherTopLayout;
    RelativeLayout bottomLayout;
    int currentPage;
    boolean backPressed;
    /**
     * Set by pauseTasks when the activity stops. onStart then calls AppDataManager.reload(), and
     * the following onResume calls loadApps once and clears the flag, as long as resumeEnabled is
     * true.
     */
    private boolean resumeRefresh;
    /**
     * Cleared just before the network settings screen is opened from onClick, so the onResume
     * after returning skips its reload; on the default layout onResume sets it back to true either
     * way.
     */
    boolean resumeEnabled = true;
    /**
     * Download URL used when permission request 4159, sent by requestSecondStoragePermission, is
     * granted.
     */
    String secondaryDownloadUrl = "";
    /**
     * Download URL used when permission request 4113, sent by requestStoragePermission, is
     * granted.
     */
    String downloadUrl = "";
    /**
     * Task of the most recent download; each new download replaces the reference without touching
     * a task that is still running.
     */
    ApkDownloadTask downloadTask = null;
    /**
     * Text shown by showMessageDialog, which puts it on the dialog only when it is not null.
     */
    String messageText = "";
    boolean firstRun = true;
    /**
     * Built in setupDisplayAndClock from versionName, the SDK level, the literal rtx and the
     * device model joined by underscores; with versionName 2.1 on API 28 it starts 2.1_28_rtx_.
     */
    String appVersionLabel = "";
    String timeString = "";
    String dateString = "";
    /**
     * First id returned by DeviceInfoUtils.getDeviceIds, appended to the status and remote config
     * URLs. If that call throws, the field keeps its initial value.
     */
    String deviceId = "";
    /**
     * Set in onDestroy after the network receiver is unregistered, so it stays false if that step
     * throws.
     */
    boolean destroying = false;
    /**
     * Posted 100 ms after the shared setup in releaseResourcesAndExit.
     */
    Runnable updateClockRunnable = new UpdateClockTask(this);
    /**
     * Posted 20 seconds after setupDisplayAndClock writes the first date and time.
     */
    Runnable refreshClockRunnable = new RefreshClockTask(this);
    /**
     * Directory chosen by ApkDownloadTask, ending in /download/; installDownloadedApk appends
     * app.apk to it, so a download has to set it before an install can find the file.
     */
    String downloadPath = "";
    /**
     * Created on first use by requestQueue() and then reused for all three JSON fetches.
     */
    private RequestQueue requestQueue;
    /**
     * Registered by registerNetworkReceiver at the end of setup and unregistered in onDestroy.
     */
    BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);
    /**
     * Attached to firebaseReference in setupDisplayAndClock and detached in onDestroy; keeping it
     * in a field lets both calls pass the same instance.
     */
    com.google.firebase.database.ValueEventListener firebaseListener = new FirebaseDataListener(this);
    int selectedIndex = 0;
    private RecyclerView.OnScrollListener scrollListener = new AppScrollListener(this);

    /**
     * Ends the intro: stops and hides the video when one was looked up, then runs
     * releaseResourcesAndExit, which builds the rest of the screen. onCreate calls this directly
     * when the isDirect extra is false and when starting the video throws; exceptions are logged
     * and swallowed.
     */
    final void stopVideoPlayback() {
        try {
            if (introVideo != null) {
                introVideo.stopPlayback();
                introVideo.setVisibility(View.GONE);
            }
            releaseResourcesAndExit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Performs the setup that follows the intro in a fixed order: top background, readiness flags,
     * decor clipping, UiConfig, display metrics and clock, then the layout chosen by
     * useDefaultLayout. connectionIcon and notificationIcon are looked up only after the
     * layout-specific setup, and updateNetworkStatus runs after connectionIcon is assigned because
     * it does nothing while that field is null. Any exception stops the remaining steps and is
     * only logged.
     */
    private void releaseResourcesAndExit() {
        try {
            if (useDefaultLayout) {
                loadTopBackground(useDefaultLayout);
            } else {
                loadTopBackground(useDefaultLayout);
            }
            launcherReady = true;
            resumeEnabled = true;
            // Turning off padding and child clipping on the decor view lets child views draw
            // outside their parents' bounds.
            decorView = (ViewGroup) getWindow().getDecorView();
            decorView.setClipToPadding(false);
            decorView.setClipChildren(false);
            UiConfig.getInstance().load();
            UiConfig.getInstance().apply();
            setupDisplayAndClock();
            if (useDefaultLayout) {
                setupRecyclerView();
            } else {
                setupRearrangeLauncher();
            }
            connectionIcon = findViewById(R.id.connection_icon);
            notificationIcon = findViewById(R.id.notification_iv);
            // The notification icon starts with its inactive image; showNotificationIcon swaps it.
            showNonNotificationIcon();
            // Only the default layout wires the four top-bar icons here, each with its own key
            // listener; the rearrangeable layout reaches the same onClick cases through its four
            // containers in setClickListeners.
            if (useDefaultLayout) {
                notificationIcon.setOnClickListener(this);
                notificationIcon.setOnKeyListener(new NotificationKeyListener(this));
                quickSetIcon = findViewById(R.id.quick_set);
                quickSetIcon.setOnClickListener(this);
                quickSetIcon.setOnKeyListener(new QuickSetKeyListener(this));
                connectionIcon.setOnClickListener(this);
                connectionIcon.setOnKeyListener(new ConnectionKeyListener(this));
                brightnessIcon = findViewById(R.id.brightness_icon);
                brightnessIcon.setOnClickListener(this);
                brightnessIcon.setOnKeyListener(new BrightnessKeyListener(this));
            }
            scrollMessage = findViewById(R.id.scroll_msg_tv);
            themeShadowView = findViewById(R.id.trans_image);
            applyThemeShadow();
            // The connection icon is set from the current state once here, and the receiver
            // registered next handles later changes.
            updateNetworkStatus();
            registerNetworkReceiver();
            markBootPreferenceSet();
            // new Handler() binds to the calling thread's Looper, so the clock runnable runs on
            // whichever thread called this setup, 100 ms later.
            new Handler().postDelayed(updateClockRunnable, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the themeFlagIs value in gfrtxhomepref to one of five shadow colors on themeShadowView.
     * A missing key reads as shadowEffectPortal1 and gives shadow1; a value matching none of the
     * first four names falls to shadow5. Nothing happens while themeShadowView is null.
     */
    private void applyThemeShadow() {
        try {
            if (themeShadowView != null) {
                SharedPreferences sharePref = getSharedPreferences("gfrtxhomepref", Context.MODE_PRIVATE);
                String themeFlag = sharePref.getString("themeFlagIs", "shadowEffectPortal1");
                if (themeFlag.equals("shadowEffectPortal1")) {
                    themeShadowView.setBackgroundColor(ContextCompat.getColor(this, R.color.shadow1));
                } else if (themeFlag.equals("shadowEffectPortal2")) {
                    themeShadowView.setBackgroundColor(ContextCompat.getColor(this, R.color.shadow2));
                } else if (themeFlag.equals("shadowEffectPortal3")) {
                    themeShadowView.setBackgroundColor(ContextCompat.getColor(this, R.color.shadow3));
                } else if (themeFlag.equals("shadowEffectPortal4")) {
                    themeShadowView.setBackgroundColor(ContextCompat.getColor(this, R.color.shadow4));
                } else {
                    themeShadowView.setBackgroundColor(ContextCompat.getColor(this, R.color.shadow5));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Moves the stored shadow theme to the next one and applies it
    private void cycleThemeShadow() {
        try {
            if (themeShadowView != null) {
                SharedPreferences sharePref = getSharedPreferences("gfrtxhomepref", Context.MODE_PRIVATE);
                String themeFlag = sharePref.getString("themeFlagIs", "shadowEffectPortal1");
                // Advances the stored value 1 to 2, 2 to 3, 3 to 4, 4 to 5, and anything else,
                // including 5 or an unknown value, back to 1, then colors the view for the new
                // value. commit writes synchronously, so the next call or applyThemeShadow on a
                // later start reads the new value. An unknown value shows as shadow5 in
                // applyThemeShadow but becomes shadow1 after one cycle.
                if (themeFlag.equals("shadowEffectPortal1")) {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("themeFlagIs", "shadowEffectPortal2");
                    editor.commit();
                    themeShadowView.setBackgroundColor(ContextCompat.getColor(this, R.color.shadow2));
                } else if (themeFlag.equals("shadowEffectPortal2")) {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("themeFlagIs", "shadowEffectPortal3");
                    editor.commit();
                    themeShadowView.setBackgroundColor(ContextCompat.getColor(this, R.color.shadow3));
                } else if (themeFlag.equals("shadowEffectPortal3")) {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("themeFlagIs", "shadowEffectPortal4");
                    editor.commit();
                    themeShadowView.setBackgroundColor(ContextCompat.getColor(this, R.color.shadow4));
                } else if (themeFlag.equals("shadowEffectPortal4")) {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("themeFlagIs", "shadowEffectPortal5");
                    editor.commit();
                    themeShadowView.setBackgroundColor(ContextCompat.getColor(this, R.color.shadow5));
                } else {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("themeFlagIs", "shadowEffectPortal1");
                    editor.commit();
                    themeShadowView.setBackgroundColor(ContextCompat.getColor(this, R.color.shadow1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 79 is the one installDownloadedApk uses to open the unknown-sources settings
     * screen. Whatever the result code, the install is retried, and installDownloadedApk checks
     * canRequestPackageInstalls again, so the settings screen reopens if the permission is still
     * not granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 79) {
            Log.d("AuroraLauncher/Main", "onActivityResult: called ");
            installDownloadedApk();
        }
    }

    /**
     * Shared handler for the top bar of both layouts: each case lists the icon id of the default
     * layout and the container id of the rearrangeable layout. Brightness cycles the shadow theme;
     * the others open network settings, fetch status JSON or show the quick settings dialog.
     */
    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.brightness_icon:
                case R.id.brightness_layout: {

                    try {
                        cycleThemeShadow();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
                case R.id.connection_icon:
                case R.id.wifi_layout: {

                    try {
                        // Clearing this makes the onResume after returning from network settings
                        // skip its app reload.
                        resumeEnabled = false;
                        // The component is given as package/class, a leading dot meaning a class
                        // inside that package; if no activity matches, launchComponentWithToast
                        // reports it in a toast.
                        launchComponentWithToast(MainActivity.this, "com.android.tv.settings/.connectivity.NetworkActivity");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
                case R.id.notification_iv:
                case R.id.notification_layout: {

                    try {
                        // Passes false as autoCheck, where refreshRemoteData passes true;
                        // StatusResponseListener receives the flag.
                        fetchStatusJson(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
                case R.id.quick_set:
                case R.id.quick_settings_layout: {
                    try {
                        showQuickSettingsDialog();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears Glide's caches, drops a duplicate launch, sends the user to SetupActivity until setup
     * is recorded, then inflates the layout for useDefaultLayout and either plays the intro or
     * goes straight to setup through stopVideoPlayback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearGlideCache();
        // When this activity is not the root of its task and was started with ACTION_MAIN and
        // CATEGORY_LAUNCHER, an instance already heads the task, so this one finishes instead of
        // stacking a second home screen.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        instance = this;
        SharedPreferences setupPrefs = getSharedPreferences(SetupActivity.prefsName, Context.MODE_PRIVATE);
        String setupValue = setupPrefs.getString(SetupActivity.rtxPrefName, "");
        Log.d("AuroraLauncher/Main", "showUIDialogForFirstTime: " + setupValue);
        // Any stored value other than SetupActivity.valueGood, compared ignoring case, starts
        // SetupActivity and finishes this activity with no transition animation.
        if (!setupValue.equalsIgnoreCase(SetupActivity.valueGood)) {
            startActivity(new Intent(this, SetupActivity.class));
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        Log.d("AuroraLauncher/Main", "onCreate: Please Do Your Work..");
        useDefaultLayout = isDefaultLayoutEnabled();
        if (useDefaultLayout)
            setContentView(R.layout.aurora_main);
        else
            setContentView(R.layout.activity_new_launcher);
        try {
            Intent intentDirect = getIntent();
            // The intro plays when the isDirect extra is absent or true and is skipped only when
            // it is false; Bundle.getBoolean returns the default true for a value that is not a
            // boolean.
            if (intentDirect != null && intentDirect.hasExtra("isDirect")) {
                if (getIntent().getExtras().getBoolean("isDirect", true)) {
                    playIntroVideo();
                } else {
                    stopVideoPlayback();
                }
            } else {
                playIntroVideo();
            }
        } catch (Exception e) {
            stopVideoPlayback();
            e.printStackTrace();
        }
    }

    /**
     * Sets the connection icon, and on the rearrangeable layout also the connection label, from
     * NetworkUtils.getConnectionType: "wifi" and "eth" match ignoring case, and any other value
     * shows no network. connectionName is looked up again on every call.
     */
    final void updateNetworkStatus() {

        try {
            if (!useDefaultLayout)
                connectionName = findViewById(R.id.connection_name);
            if (connectionIcon != null) {
                String net = NetworkUtils.getConnectionType(this);
                if (net.equalsIgnoreCase("wifi")) {
                    connectionIcon.setImageResource(R.drawable.wifi_net);
                    if (!useDefaultLayout)
                        connectionName.setText("Wifi");
                } else if (net.equalsIgnoreCase("eth")) {
                    connectionIcon.setImageResource(R.drawable.ethernet_net);
                    if (!useDefaultLayout)
                        connectionName.setText("Ethernet");
                } else {
                    connectionIcon.setImageResource(R.drawable.nonetwork);
                    if (!useDefaultLayout)
                        connectionName.setText("No Network");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the first stored item whose package is com.plus.icon and removes the same index from
     * rearrangeItems, so it relies on the in-memory list being in database order; with the plus
     * icon at index 5, item 5 leaves both and the adapter rebinds from 5 to the end. getAllItems
     * is queried again on each loop pass.
     */
    final void removePlusIcon() {
        for (int i = 0; i < roomDatabase.appDao().getAllItems().size(); i++) {
            RearrangeItem rearrangeItem = roomDatabase.appDao().getAllItems().get(i);
            if (rearrangeItem.getPackageName().equals("com.plus.icon")) {
                roomDatabase.appDao().delete(rearrangeItem);
                rearrangeItems.remove(i);
                rearrangeAdapter.notifyItemRemoved(i);
                rearrangeAdapter.notifyItemRangeChanged(i, rearrangeItems.size());
                break;
            }
        }
    }

    /**
     * Records snapped screen dimensions, sets keep-on and full-screen window flags, subscribes to
     * the "Data" node, reads the device id and version, and writes the first clock values. The
     * Firebase, device id, version and clock steps each sit in their own try, so a failure in one
     * does not stop the others.
     */
    private void setupDisplayAndClock() {
        try {
            DisplayMetrics display = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(display);
            Log.d("AuroraLauncher/Main", "metrics density: " + display.density);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            screenHeight = wm.getDefaultDisplay().getHeight();
            Log.d("AuroraLauncher/Main", "Height: " + screenHeight);
            // Snap to the nearest standard resolution
            if (screenHeight > 1000 && screenHeight < 1400) {
                screenHeight = 1080;
            } else if (screenHeight > 650 && screenHeight < 800) {
                screenHeight = 720;
            }
            // Width is snapped the same way: 1900 becomes 1920 and 1300 becomes 1280, while 1366
            // lies in neither range and stays 1366.
            screenWidth = wm.getDefaultDisplay().getWidth();
            Log.d("AuroraLauncher/Main", "Width: " + screenWidth);
            if (screenWidth > 1850 && screenWidth < 2000) {
                screenWidth = 1920;
            } else if (screenWidth > 1200 && screenWidth < 1350) {
                screenWidth = 1280;
            }
            Log.d("AuroraLauncher/Main", "onCreate: " + screenWidth + " " + screenHeight);
            // Keeps the screen on while this window is showing and hides the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            try {
                firebaseDatabase = FirebaseDatabase.getInstance();
                firebaseReference = firebaseDatabase.getReference().child("Data");
                firebaseReference.addValueEventListener(firebaseListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Both branches take element 0; an empty array throws inside the try and leaves
                // deviceId unchanged.
                String ids[] = DeviceInfoUtils.getDeviceIds(this);
                if (ids.length > 1) {
                    deviceId = ids[0];
                } else {
                    deviceId = ids[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // If the package lookup fails, AppConstants.versionName keeps its previous value,
                // and appVersionLabel and the config URLs use that.
                AppConstants.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException nnfe) {
            }
            try {
                appVersionLabel = AppConstants.versionName + "_" + Build.VERSION.SDK_INT + "_rtx_" + Build.MODEL;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                timeText = findViewById(R.id.app_time);
                dateText = findViewById(R.id.app_date);
                // The text views, timeString and dateString are all formatted from this one
                // Calendar instant, so date and time agree.
                Calendar calendar = Calendar.getInstance();
                dateFormat = new SimpleDateFormat("EEEE, dd. MMMM, yyyy");
                timeFormat = new SimpleDateFormat("HH:mm");
                dateText.setText(dateFormat.format(calendar.getTime()));
                timeText.setText(timeFormat.format(calendar.getTime()));
                timeString = timeFormat.format(calendar.getTime());
                dateString = dateFormat.format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The refresh runnable first runs 20 seconds later, on the Looper of the thread
            // calling this method.
            new Handler().postDelayed(refreshClockRunnable, 20000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a borderless dialog of eight setting shortcuts anchored at the top end of the screen.
     * Each shortcut gets its own click listener built with this activity; only HomeClick also
     * receives the dialog.
     */
    private void showQuickSettingsDialog() {

        try {
            final Dialog dialog = new Dialog(this);
            LayoutInflater li = getLayoutInflater();
            View dialogView = li.inflate(R.layout.quick_settings_custom_dialog, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCancelable(true);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The dialog takes 78% of the display width and 72% of its height, truncated: on
                // 1920 by 1080 that is 1497 by 777.
                int px = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.78);
                int py = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.72);
                dialog.getWindow().setLayout(px, py);
                dialog.getWindow().setGravity(Gravity.TOP | Gravity.END);

            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageView set_files = dialogView.findViewById(R.id.set_files);
            ImageView set_display = dialogView.findViewById(R.id.set_display);
            ImageView set_settings = dialogView.findViewById(R.id.set_settings);
            ImageView set_home = dialogView.findViewById(R.id.set_home);
            ImageView set_about = dialogView.findViewById(R.id.set_about);
            ImageView set_language = dialogView.findViewById(R.id.set_language);

            ImageView set_network = dialogView.findViewById(R.id.set_network);

            ImageView set_software_update = dialogView.findViewById(R.id.set_software_update);

            dialog.setOnDismissListener(new QuickSettingsDismissListener(this));
            set_files.setOnClickListener(new FilesClick(this));
            set_display.setOnClickListener(new DisplayClick(this));
            set_settings.setOnClickListener(new SettingsClick(this));
            set_home.setOnClickListener(new HomeClick(this, dialog));
            set_about.setOnClickListener(new AboutClick(this));
            set_language.setOnClickListener(new LanguageClick(this));
            set_network.setOnClickListener(new NetworkClick(this));
            set_software_update.setOnClickListener(new SoftwareUpdateClick(this));
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the notification icon to its active image through the generated GlideApp.
     */
    final void showNotificationIcon() {
        try {
            GlideApp.with(this).load(R.drawable.notification).into(notificationIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the inactive image; setup calls this so the icon starts in that state.
     */
    final void showNonNotificationIcon() {
        try {
            GlideApp.with(this).load(R.drawable.non_notification).into(notificationIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The alternative menu key and the HDMI 2 key cycle the shadow theme and fetch the key config
     * JSON for the current version, then still go to the default handling. MENU on the
     * rearrangeable layout with its top bar visible opens the app options dialog unless a top-bar
     * container has focus, and is consumed either way. BACK is always consumed, so it never leaves
     * the home screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == AppConstants.keyCodeMenuAlt || keyCode == KeyEvent.KEYCODE_TV_INPUT_HDMI_2) {
            cycleThemeShadow();
            fetchConfigJson(AppDataManager.keyConfigUrl + AppConstants.versionName);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                if (!useDefaultLayout && newLauncherTopLayout != null &&
                        newLauncherTopLayout.getVisibility() == View.VISIBLE) {
                    if (wifiLayout.hasFocus() || brightnessLayout.hasFocus() || notificationLayout.hasFocus() || quickSettingsLayout.hasFocus()) {
                        return true;
                    }
                    showAppOptionsDialog();

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // An invisible top bar means the rearrange view is showing; if rearrange mode is
                // on, BACK saves the new order and restores the normal views.
                if (!useDefaultLayout && newLauncherTopLayout != null &&
                        newLauncherTopLayout.getVisibility() == View.INVISIBLE) {
                    if (rearrangeGrid.isReArrangeMode()) {
                        exitRearrangeMode();
                        newLauncherTopLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        rearrangeLayout.setVisibility(View.INVISIBLE);
                    }
                    return true;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters the network receiver, marks destroying, detaches the Firebase listener and, on
     * the default layout, runs releaseResources, which ends the process.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // networkReceiver is set by its field initializer; if the activity finished before
            // setup registered it, unregisterReceiver throws IllegalArgumentException and the
            // catch skips the remaining steps.
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
            destroying = true;
            if (firebaseReference != null) {
                firebaseReference.removeEventListener(firebaseListener);
            }
            if (useDefaultLayout) {
                releaseResources();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Each request code carries one permission and, when granted, starts a download of its own
     * URL: 4113 uses downloadUrl, 4159 secondaryDownloadUrl and 1199 AppConstants.installApkUrl.
     * Only the first result is checked because each request asks for a single permission. On
     * denial a toast appears only when the system says a rationale should be shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4113) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new ApkDownloadTask(this);
                downloadTask.execute(downloadUrl);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
        if (requestCode == 4159) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new ApkDownloadTask(this);
                downloadTask.execute(secondaryDownloadUrl);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
        if (requestCode == 1199) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new ApkDownloadTask(this);
                downloadTask.execute(AppConstants.installApkUrl);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }

    /**
     * Only the default layout reacts: after a stop has set resumeRefresh, the first resume with
     * resumeEnabled calls loadApps(false, false) and clears the flag. resumeEnabled is then set
     * back to true, so one skip, as after opening network settings, does not carry over.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (useDefaultLayout) {
                if (resumeEnabled) {
                    if (resumeRefresh) {
                        resumeRefresh = false;
                        AppDataManager.getInstance().loadApps(false, false);
                        noopRefresh();
                    }
                }
                resumeEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the default layout, clears the cur_run_app entry that onItemClick stores before starting
     * an app, restarts monitoring, attaches this activity to AppDataManager and, if the activity
     * was stopped before, asks for a reload.
     */
    @Override
    protected void onStart() {
        super.onStart();

        try {
            if (useDefaultLayout) {
                PrefUtils.getInstance(AppMain.getAppContext())
                        .remove("cur_run_app");
                AppDataManager.getInstance().startMonitoring();
                AppDataManager.getInstance().attach(this);
                stopped = false;
                if (resumeRefresh) {
                    AppDataManager.getInstance().reload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * pauseTasks sets the flags that the next onStart and onResume read.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (useDefaultLayout) {
            pauseTasks();
        }
    }

    /**
     * Clears Glide's disk cache off the main thread, as Glide requires for clearDiskCache; the
     * single string parameter is stored in defaultThemeValue.
     */
    public class GlideCacheClearTask extends AsyncTask<String, String, String> {
        String defaultThemeValue = "true";

        @Override
        protected String doInBackground(String... params) {
            try {
                defaultThemeValue = params[0];
                Glide.get(MainActivity.this.getApplicationContext()).clearDiskCache();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            defaultThemeValue.equals("true");
        }
    }

    /**
     * Requests the startup config JSON for the current version, then the status JSON with
     * autoCheck true; both requests are built inside one try, so a failure in the first skips the
     * second.
     */
    public void refreshRemoteData() {
        try {
            fetchConfigJson(AppDataManager.startupConfigUrl + AppConstants.versionName);
            fetchStatusJson(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the default layout's list: marks the first load, prepares the RecyclerView with
     * LGLayoutMgr and item and scroll listeners, derives the focus animation holders, registers
     * appsDataListener with AppDataManager before calling loadApps and startMonitoring, and
     * finally attaches an AppListAdapter created with null data. Any exception leaves the
     * remaining steps undone and is only logged.
     */
    private void setupRecyclerView() {
        try {
            AppDataManager.getInstance().setFirstLoad(true);
            currentPage = -1;
            mainHandler = new MainHandler(this);
            appRecyclerView = findViewById(R.id.app_rv);
            noopRefresh();
            layoutManager = new LGLayoutMgr();
            appRecyclerView.setLayoutManager(layoutManager);
            appRecyclerView.setOnItemListener(new RecyclerItemListener(this));
            appRecyclerView.addOnScrollListener(new ScrollStateListener(this));
            // Dimension values are truncated to whole pixels before they become animation
            // endpoints.
            int largeDistanceY = (int) AppMain.getAppResources().getDimension(R.dimen.kind_oth_item_v_tranY);
            int smallDistanceX = (int) AppMain.getAppResources().getDimension(R.dimen.kind_oth_item_v_tranX_f);
            int smallDistanceY = (int) AppMain.getAppResources().getDimension(R.dimen.kind_oth_item_v_tranY_f);
            int smallTranslationY = (int) AppMain.getAppResources().getDimension(R.dimen.kind_item_v_tranY);
            int mediumTranslationY = (int) AppMain.getAppResources().getDimension(R.dimen.kind_item_v_tranY_f);
            int mediumTranslationX = (int) AppMain.getAppResources().getDimension(R.dimen.kind_item_v_tranX_f);
            // The focus holders chain: translateYFocusSmall moves Y from 0 to the small offset and
            // translateYFocusLarge from that small offset to the large one, while
            // translateXFocusLarge brings X from the small offset back to 0.
            translateYFocusSmall = PropertyValuesHolder.ofFloat("translationY", 0, smallDistanceY);
            translateXFocusSmall = PropertyValuesHolder.ofFloat("translationX", 0, smallDistanceX);
            translateYFocusLarge = PropertyValuesHolder.ofFloat("translationY", smallDistanceY, largeDistanceY);
            translateXFocusLarge = PropertyValuesHolder.ofFloat("translationX", smallDistanceX, 0);
            scaleXUp = PropertyValuesHolder.ofFloat("scaleX", 1.f, 1.2f);
            scaleXDown = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1.f);
            scaleYUp = PropertyValuesHolder.ofFloat("scaleY", 1.f, 1.2f);
            scaleYDown = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1f);
            scaleXUpAlt = PropertyValuesHolder.ofFloat("scaleX", 1.f, 1.2f);
            scaleXDownAlt = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1.f);
            scaleYUpSmall = PropertyValuesHolder.ofFloat("scaleY", 1.f, 1.05f);
            scaleYDownSmall = PropertyValuesHolder.ofFloat("scaleY", 1.05f, 1f);
            translateYOther = PropertyValuesHolder.ofFloat("translationY", 0, mediumTranslationY);
            translateXOther = PropertyValuesHolder.ofFloat("translationX", 0, mediumTranslationX);
            // translateYItem and translateXItem continue from where translateYOther and
            // translateXOther end, taking Y on to the item offset and X back to 0.
            translateYItem = PropertyValuesHolder.ofFloat("translationY", mediumTranslationY, smallTranslationY);
            translateXItem = PropertyValuesHolder.ofFloat("translationX", mediumTranslationX, 0);
            itemListener = new AppItemListener(this);
            keyHandler = new KeyHandler(this);
            appsDataListener = new AppsDataListener(this);
            clickHandler = new ClickHandler(this);
            // The data listener is registered before loadApps is called.
            AppDataManager.getInstance().setOnDataListener(appsDataListener);
            AppDataManager.getInstance().loadApps(false, true);
            AppDataManager.getInstance().startMonitoring();
            appAdapter = new AppListAdapter(null);
            appAdapter.setAnimationEnabled(true);
            appRecyclerView.setAdapter(appAdapter);
            appAdapter.attachTo(appRecyclerView);
            appAdapter.setOnAdapterItemListener(itemListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once, guarded by destroyed. Releases the first media listener that is set, checking
     * prepared, then completion, then error; releases AppDataManager, the handler and the adapter;
     * clears and nulls each helper's activity reference; then calls System.exit(0), which ends the
     * whole process.
     */
    private void releaseResources() {
        try {
            if (destroyed) {
                return;
            }
            destroyed = true;
            if (stopHandler != null) {
                stopHandler.releasePreparedListener();
            } else if (mediaCompletion != null) {
                mediaCompletion.releaseCompletionListener();
            } else if (mediaError != null) {
                mediaError.releaseListener();
            }
            AppDataManager.getInstance().release();
            if (mainHandler != null) {
                mainHandler.clearActivity();
                // removeCallbacksAndMessages(null) drops every pending message and callback on
                // this handler.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.clearActivity();
            }
            if (appAdapter != null) {
                appAdapter.release();
                appAdapter = null;
            }
            if (keyHandler != null) {
                keyHandler.clearActivity();
                keyHandler = null;
            }
            if (itemListener != null) {
                itemListener.clearActivity();
                itemListener = null;
            }
            if (appsDataListener != null) {
                appsDataListener.clearActivity();
                appsDataListener = null;
            }
            if (clickHandler != null) {
                clickHandler.clearActivity();
                clickHandler = null;
            }
            decorView = null;
            System.exit(0);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Repeated calls do nothing until onStart clears stopped. Setting resumeRefresh here makes the
     * next onStart and onResume reload the app list.
     */
    private void pauseTasks() {
        if (stopped) return;
        stopped = true;
        AppDataManager.getInstance().detach(this);
        resumeRefresh = true;
        AppDataManager.getInstance().stopMonitoring();
    }

    /**
     * Checks each permission in the array, here only WRITE_EXTERNAL_STORAGE, and returns false at
     * the first one not granted.
     */
    final boolean hasStoragePermission() {
        String permissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String p : permissions) {
            int res = checkCallingOrSelfPermission(p);
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the given package/class component with a custom action and new-task flags; any
     * exception, including a missing activity, falls back to a fixed display settings component
     * through launchComponentSafely.
     */
    void launchDisplaySettings(Context ctx, String componentPackage) {
        try {
            Intent settingsIntent = new Intent("com.intent.MAIN");
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            settingsIntent.setComponent(ComponentName.unflattenFromString(componentPackage));
            ctx.startActivity(settingsIntent);
        } catch (Exception e) {
            launchComponentSafely(this, "com.droidlogic.tv.settings/.display.DisplayActivity");
        }
    }

    /**
     * Permission request 4159, answered in onRequestPermissionsResult with a download of
     * secondaryDownloadUrl. Below API 23 nothing is requested, because storage permission declared
     * in the manifest is then granted at install time.
     */
    final void requestSecondStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, 4159);
        }
    }

    /**
     * Permission request 4113, answered with a download of downloadUrl; the same API 23 condition
     * applies.
     */
    final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, 4113);

        }
    }

    /**
     * Permission request 1199, sent from launchOrInstallApp and answered with a download of
     * AppConstants.installApkUrl.
     */
    private void requestInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, 1199);

        }
    }

    /**
     * First of three system update launchers: on any exception each one tries the next fixed
     * component, and the third only logs, so at most three components are tried, in order.
     */
    void launchSystemUpdateS1(Context ctx, String componentPackage) {
        try {
            Log.d("AuroraLauncher/Main", "launchSystemUpdateS1Component: S1 worked...");
            Intent settingsIntent = new Intent("com.intent.MAIN");
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            settingsIntent.setComponent(ComponentName.unflattenFromString(componentPackage));
            ctx.startActivity(settingsIntent);
        } catch (Exception e) {
            launchSystemUpdateS2(this, "com.adups.fota/.GoogleOtaClient");
        }
    }

    /**
     * Second step of the chain, falling through to launchSystemUpdateS3 on any exception.
     */
    void launchSystemUpdateS2(Context ctx, String componentPackage) {
        try {
            Log.d("AuroraLauncher/Main", "launchSystemUpdateS2Component: S2 worked...");
            Intent settingsIntent = new Intent("com.intent.MAIN");
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            settingsIntent.setComponent(ComponentName.unflattenFromString(componentPackage));
            ctx.startActivity(settingsIntent);
        } catch (Exception e) {
            launchSystemUpdateS3(this, "com.ald.update/.GoogleOtaClient");
        }
    }

    /**
     * Last step of the chain; a failure here is only logged.
     */
    void launchSystemUpdateS3(Context ctx, String componentPackage) {
        try {
            Log.d("AuroraLauncher/Main", "launchSystemUpdateS3Component: S3 worked...");
            Intent settingsIntent = new Intent("com.intent.MAIN");
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            settingsIntent.setComponent(ComponentName.unflattenFromString(componentPackage));
            ctx.startActivity(settingsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** One request queue, with its worker threads, serves all of this screen's requests. */
    private RequestQueue requestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Queues a GET whose body arrives as a string at ConfigResponseListener, or as an error at
     * ConfigErrorListener.
     */
    private void fetchConfigJson(String urlString) {
        try {
            StringRequest request = new StringRequest(Request.Method.GET, urlString, new ConfigResponseListener(this), new ConfigErrorListener(this));
            requestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a JSON GET for this device's status, built from statusUrlPrefix and deviceId. There
     * is no try here, so a failure building the request reaches the caller; onClick and
     * refreshRemoteData both catch it.
     */
    private void fetchStatusJson(boolean autoCheck) {
        String url = AppConstants.statusUrlPrefix + deviceId;
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, url, null, new StatusResponseListener(this, autoCheck), new StatusErrorListener(this));
        requestQueue().add(request);
    }

    /**
     * Same pattern as fetchStatusJson, with configUrlPrefix and the remote config listeners; a
     * failure building the request also reaches the caller.
     */
    final void fetchRemoteConfig() {
        String url = AppConstants.configUrlPrefix + deviceId;
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, url, null, new RemoteConfigResponseListener(this), new RemoteConfigErrorListener(this));
        requestQueue().add(request);
    }

    /**
     * Shows messageText in a borderless dialog with one OK button; MessageDismissListener and
     * OkButtonClick receive this activity, and OkButtonClick also the dialog.
     */
    public void showMessageDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            LayoutInflater li = getLayoutInflater();
            View view = li.inflate(R.layout.new_styles_listview, null);
            TextView msgData = view.findViewById(R.id.message_tv);
            Button okButton = view.findViewById(R.id.ok_button);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.setOnDismissListener(new MessageDismissListener(this));
            if (messageText != null) {
                msgData.setText(messageText);
            }
            okButton.setOnClickListener(new OkButtonClick(this, dialog));
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Downloads an APK to downloadPath plus app.apk while a non-cancelable progress dialog shows 0
     * to 100, then calls installDownloadedApk unless cancelled. The dialog's Cancel button is
     * wired to CancelDownloadClick with this task. The returned string tells onPostExecute what
     * happened: "shut" when the server gives no length, the directory on success, null on an
     * exception.
     */
    class ApkDownloadTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Context for the progress dialog and toasts; every constructor call in this class passes
         * this activity.
         */
        Context contextRef;

        public ApkDownloadTask(Context actRef) {
            contextRef = actRef;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // getContentLength returns -1 when the length is unknown or above
                // Integer.MAX_VALUE; the percentage below needs the total, so the download is
                // refused with "shut".
                int fileLength = connection.getContentLength();
                if (fileLength == -1) {
                    return "shut";
                }
                // From Android 7 the installer reads the APK through the FileProvider, so it stays in
                // this app's own cache where no other app can replace it; older installers need a shared file.
                downloadPath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getCacheDir() : Environment.getExternalStorageDirectory()) + "/download/";
                Log.d("app Path", downloadPath);
                File pathTo = new File(downloadPath);
                pathTo.mkdirs();
                File outputFile = new File(pathTo, "app.apk");
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = connection.getInputStream();
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // Reads in 1 KiB chunks; a cancel breaks out before the chunk is written and
                // leaves a partial file in place.
                while ((count = is.read(data)) != -1) {
                    if (isCancelled()) {
                        break;
                    }
                    total += count;
                    // total is a long, so total * 100 does not overflow for large files: 512000 of
                    // 2048000 bytes gives 25.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    fos.write(data, 0, count);
                }
                fos.close();
                is.close();
                // The install is started from this background thread, and a cancelled download is
                // not installed.
                if (!isCancelled()) {
                    installDownloadedApk();
                }
                return downloadPath;
            } catch (Exception e) {
                // Any exception, from connecting, writing or starting the install, returns null,
                // which onPostExecute reports with a toast.
                return null;
            }

        }

        /**
         * Runs on the UI thread with the percentage string from publishProgress.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so the dialog is closed
         * and no toast appears.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                Log.d("Marlo", "exception in oncancelled of asynk " + ex.getLocalizedMessage());
            }
        }

        /**
         * Runs on the UI thread before doInBackground; with setCancelable(false) neither BACK nor
         * an outside touch closes the dialog, leaving the Cancel button. If show throws, the
         * download still proceeds.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(contextRef);
            progressDialog.setMessage("Downloading Application..");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelDownloadClick(this));
            try {
                progressDialog.show();
            } catch (Exception ex) {
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                Log.d("Marlo", "Exception in on post execute . " + ex.getLocalizedMessage());
            }
            // A non-empty result other than the text null returns here, and only "shut" shows a
            // toast, so a successful download ends silently and leaves the next step to the
            // installer. A null result falls through to the same toast.
            if (result != null && !result.equalsIgnoreCase("null") && !result.isEmpty()) {
                if (result != null && result.equals("shut")) {
                    Toast.makeText(contextRef, "Sorry, Application cannot be downloaded at the moment !!!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            Toast.makeText(contextRef, "Sorry, Application cannot be downloaded at the moment !!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the system installer for downloadPath plus app.apk. From API 26 it first checks
     * canRequestPackageInstalls and, if not allowed, opens this app's unknown-sources settings
     * with request 79 so onActivityResult can retry. From API 24 the file is shared as a content
     * URI from the FileProvider whose authority is the package name plus .fileprovider, with a
     * read grant; below that a file URI is used. Failures are only logged.
     */
    private void installDownloadedApk() {
        try {
            Log.d("AuroraLauncher/Main", "installApkProgramatically: " + downloadPath);
            // ACTION_MANAGE_UNKNOWN_APP_SOURCES with a package: URI opens that setting for this
            // app alone.
            Intent unknownSourcesIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", getPackageName())));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("AuroraLauncher/Main", "installApkProgramatically: called0");
                boolean canInstall = getPackageManager().canRequestPackageInstalls();
                if (!canInstall) {
                    Log.d("AuroraLauncher/Main", "installApkProgramatically: called1");
                    startActivityForResult(unknownSourcesIntent, 79);
                } else {
                    Log.d("AuroraLauncher/Main", "installApkProgramatically: called2");
                    Uri apkUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(downloadPath + "app.apk"));
                    Intent installIntent = new Intent(Intent.ACTION_VIEW, apkUri);
                    installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    // NEW_TASK with CLEAR_TASK starts the installer in a fresh task, and
                    // FLAG_GRANT_READ_URI_PERMISSION lets it open the content URI.
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(installIntent);
                }
            } else {
                // API 24 and 25 also need the content URI, since from API 24 handing a file URI to
                // another app throws FileUriExposedException.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(downloadPath + "app.apk"));
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(installIntent);
                } else {
                    Intent intentInstall = new Intent(Intent.ACTION_VIEW);
                    intentInstall.setDataAndType(Uri.fromFile(new File(downloadPath + "app.apk")), "application/vnd.android.package-archive");
                    intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentInstall);
                }
            }
        } catch (Exception ex) {
            Log.i("AuroraLauncher/Main", "" + ex.getMessage());
        }
    }

    private void setBackgroundImage(boolean useDefaultLayout) {
        try {
            Log.d("AuroraLauncher/Main", "setBackAgainPlease: back called...");
            if (useDefaultLayout) {
                Glide.with(this).load(R.drawable.simple_back).into(new BackgroundTarget(this));
            } else {
                Glide.with(this).load(R.drawable.new_launcher_bg1).into(new FallbackBackgroundTarget(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing preference reads as SetupActivity.defaultUi1 and picks the default layout; any
     * other stored value picks the rearrangeable one, and an exception also falls back to the
     * default layout.
     */
    private boolean isDefaultLayoutEnabled() {
        try {
            SharedPreferences prefs = getSharedPreferences(SetupActivity.prefsName, Context.MODE_PRIVATE);
            String uiPref = prefs.getString(SetupActivity.keyUiIs, SetupActivity.defaultUi1);
            if (uiPref.equals(SetupActivity.defaultUi1)) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;

    }

    /**
     * clearMemory runs on the calling thread while GlideCacheClearTask clears the disk cache in
     * the background; Glide requires the main thread for the first and a background thread for the
     * second.
     */
    private void clearGlideCache() {
        try {
            Glide.get(getApplicationContext()).clearMemory();
            new GlideCacheClearTask().execute("false");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Click listener whose onClick does nothing; setupRecyclerView creates it and releaseResources
     * clears its activity reference.
     */
    private class ClickHandler implements View.OnClickListener {

        private MainActivity activity;

        public ClickHandler(MainActivity activity) {
            this.activity = activity;
        }

        public void clearActivity() {
            activity = null;
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * The plus icon is removed first so it is not moved along with the apps; the grid's selected
     * position at entry is saved into AppConstants.
     */
    public void enterRearrangeMode() {
        removePlusIcon();
        rearrangeGrid.setReArrangeMode(true);
        AppConstants.rearrangeMode = true;
        try {
            AppConstants.rearrangeSelectedPosition = rearrangeGrid.getSelectedPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves each item's list position, package and name through updateItem, then puts the plus
     * icon back: the list is cut to that single item, inserted, and the whole stored row is read
     * back into the same list object before the adapter is told everything changed. Where the plus
     * icon ends up depends on the order getAllItems returns.
     */
    public void exitRearrangeMode() {
        rearrangeGrid.setReArrangeMode(false);
        AppConstants.rearrangeMode = false;
        AppConstants.rearrangeSelectedPosition = 0;
        for (RearrangeItem rearrangeItem : rearrangeItems) {
            int listPosition = rearrangeItem.getListPosition();
            String packageName = rearrangeItem.getPackageName();
            String appName = rearrangeItem.getAppName();
            roomDatabase.appDao().updateItem(listPosition, packageName, appName);
            Log.d("AuroraLauncher/Main", "stopCategoryEditMode: " + rearrangeItem.getPackageName());
        }
        rearrangeItems.clear();
        RearrangeItem plusIcon = new RearrangeItem("com.plus.icon", "");
        rearrangeItems.add(plusIcon);
        roomDatabase.appDao().insertAll(rearrangeItems);
        rearrangeItems.clear();
        rearrangeItems.addAll(roomDatabase.appDao().getAllItems());
        rearrangeAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up topLayout and loads the layout's background drawable into a target that receives
     * the flag: simple_back for the default layout, new_launcher_bg1 for the other.
     */
    private void loadTopBackground(boolean useDefaultLayout) {
        try {
            topLayout = findViewById(R.id.top_relative_layout);
            if (useDefaultLayout) {
                Glide.with(this).load(R.drawable.simple_back).into(new TopBackgroundTarget(this, useDefaultLayout));
            } else {
                Glide.with(this).load(R.drawable.new_launcher_bg1).into(new TopBackgroundFallbackTarget(this, useDefaultLayout));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for a launcher activity with exactly this package and starts the package's launch
     * intent; a package without one gets a "Not Found..." toast.
     */
    public void launchApp(String appPackage) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager packageManager = this.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        ResolveInfo selectedResolveInfo = findLauncherInfo(resolveInfos, appPackage);
        if (selectedResolveInfo != null) {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(selectedResolveInfo.activityInfo.packageName);
            startActivity(launchIntent);
        } else {
            Toast.makeText(this, "Not Found...", Toast.LENGTH_SHORT).show();
        }
    }

    // Starts the app when installed, otherwise downloads it from appUrl
    public void launchOrInstallApp(String appPackage, String appUrl) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager packageManager = this.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        ResolveInfo selectedResolveInfo = findLauncherInfo(resolveInfos, appPackage);
        if (selectedResolveInfo != null) {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(selectedResolveInfo.activityInfo.packageName);
            // Request code 0 has no case in onActivityResult, which only reacts to 79.
            startActivityForResult(launchIntent, 0);
        } else {
            // When the package has no launcher activity, appUrl is downloaded if storage
            // permission is held; otherwise request 1199 later downloads
            // AppConstants.installApkUrl, which is what every caller in this class passes as
            // appUrl.
            try {
                if (hasStoragePermission()) {
                    downloadTask = new ApkDownloadTask(this);
                    downloadTask.execute(appUrl);
                } else {
                    requestInstallPermission();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Routes the rearrangeable layout's four top-bar containers to onClick, where they share cases
     * with the default layout's icons; bindViews has to run first.
     */
    private void setClickListeners() {
        quickSettingsLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        brightnessLayout.setOnClickListener(this);
    }

    /**
     * Builds the rearrangeable layout: binds views and their listeners, prepares
     * launcherActivities, seeds the database on first start, then shows the stored row in a
     * one-row grid with click handling. The nested try blocks log an exception in the row setup
     * and let the method return normally.
     */
    private void setupRearrangeLauncher() {
        try {
            ImageView simpleImage = findViewById(R.id.ui_gf_2_tv);
            // Elevation 1 draws this image above sibling views with lower elevation.
            simpleImage.setElevation(1.f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                rearrangeItems = new ArrayList<>();
                rearrangeObjects = new ArrayList<>();
                roomDatabase = RoomDB.getInstance(this);
                bindViews();
                bindFocusListeners();
                setClickListeners();
                loadLauncherActivities();
                noopInit();
                rearrangeGrid = findViewById(R.id.middle_horizontal_gridview_new_launcher);
                rearrangeGrid.setNumRows(1);
                // The database counts as empty when getAllItems returns null or no items.
                if (roomDatabase.appDao().getAllItems() == null || roomDatabase.appDao().getAllItems().size() == 0) {
                    // First start: build the default row from the fixed app list
                    for (ResolveInfo app : launcherActivities) {
                        String packageName = app.activityInfo.packageName;
                        // Only entries whose package is one of the five fixed packages or the plus
                        // icon are added; loadLauncherActivities put those placeholders first with
                        // the plus icon last, so other installed apps stay out of the first row.
                        if (packageName != null && !packageName.isEmpty()) {
                            if (packageName.equals("com.sols.opti")) {
                                RearrangeItem appForce = new RearrangeItem("com.sols.opti", "AppForce II");
                                rearrangeItems.add(appForce);
                            } else if (packageName.equals("com.netflix.mediaclient")) {
                                RearrangeItem netflix = new RearrangeItem("com.netflix.mediaclient", "Netflix");
                                rearrangeItems.add(netflix);
                            } else if (packageName.equals("com.google.android.youtube.tv")) {
                                RearrangeItem youtube = new RearrangeItem("com.google.android.youtube.tv", "Youtube");
                                rearrangeItems.add(youtube);
                            } else if (packageName.equals("com.spotify.tv.android")) {
                                RearrangeItem spotify = new RearrangeItem("com.spotify.tv.android", "Spotify");
                                rearrangeItems.add(spotify);
                            } else if (packageName.equals("com.android.vending")) {
                                RearrangeItem playStore = new RearrangeItem("com.android.vending", "Google Play Store");
                                rearrangeItems.add(playStore);
                            } else if (packageName.equals("com.plus.icon")) {
                                RearrangeItem plusIcon = new RearrangeItem("com.plus.icon", "");
                                rearrangeItems.add(plusIcon);
                            }
                        }
                    }
                    roomDatabase.appDao().insertAll(rearrangeItems);
                    rearrangeItems.clear();
                    // The row is read back from the database so the adapter works on the stored
                    // items rather than on the seed list.
                    rearrangeItems = roomDatabase.appDao().getAllItems();
                } else {
                    rearrangeItems = roomDatabase.appDao().getAllItems();
                }
                rearrangeAdapter = new RearrangeAdapter(this, rearrangeItems);
                rearrangeGrid.setAdapter(rearrangeAdapter);
                rearrangeGrid.setSelectedPosition(0);
                rearrangeGrid.requestFocus();
                RearrangeHelper.with(rearrangeGrid)
                        .setDragListener((view, position, parent) -> {
                            return true;
                        });
                RearrangeHelper.with(rearrangeGrid)
                        .setOnItemClickListener((view, position, parent) -> {
                            // Clicks are ignored while rearrange mode is on; otherwise the stored
                            // package decides: com.sols.opti may be installed on demand, the plus
                            // icon opens the add-apps dialog, and every other package goes through
                            // launchApp.
                            if (!rearrangeGrid.isReArrangeMode()) {
                                try {
                                    String dynamicPackage = rearrangeItems.get(position).getPackageName();
                                    if (dynamicPackage.equals("com.sols.opti")) {
                                        launchOrInstallApp("com.sols.opti", AppConstants.installApkUrl);
                                    } else if (dynamicPackage.equals("com.netflix.mediaclient")) {
                                        launchApp("com.netflix.mediaclient");
                                    } else if (dynamicPackage.equals("com.google.android.youtube.tv")) {
                                        launchApp("com.google.android.youtube.tv");
                                    } else if (dynamicPackage.equals("com.spotify.tv.android")) {
                                        launchApp("com.spotify.tv.android");
                                    } else if (dynamicPackage.equals("com.android.vending")) {
                                        launchApp("com.android.vending");
                                    } else if (dynamicPackage.equals("com.plus.icon")) {
                                        final Dialog dialog = new Dialog(MainActivity.this);
                                        View layout = LayoutInflater.from(MainActivity.this).inflate(R.layout.add_apps_dialog_layout, null);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(layout);
                                        dialog.setCancelable(true);
                                        dialog.setOnKeyListener(new AddAppsDialogKeyListener(MainActivity.this, dialog));
                                        try {
                                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                            // 90% of the display in each direction, truncated:
                                            // 1728 by 972 on a 1920 by 1080 screen.
                                            int px = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.9);
                                            int py = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.9);
                                            dialog.getWindow().setLayout(px, py);
                                            dialog.getWindow().setGravity(Gravity.CENTER);
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                        Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        otherLaunchers = getPackageManager().queryIntentActivities(intent, 0);
                                        removeFromLauncherList("com.draradex.launcher");
                                        // Offer only apps that are not already in the row
                                        for (RearrangeItem rearrangeItem : rearrangeItems) {
                                            // Each row item scans the whole candidate list and
                                            // removes every matching activity, so a package with
                                            // several launcher activities disappears completely.
                                            Iterator<ResolveInfo> iterator = otherLaunchers.iterator();
                                            while (iterator.hasNext()) {
                                                ResolveInfo app = iterator.next();
                                                if (rearrangeItem.getPackageName().equals(app.activityInfo.packageName)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }

                                        RecyclerView otherAppsRecyclerView = layout.findViewById(R.id.other_apps_recyclerView);
                                        // Candidates are laid out five per row.
                                        otherAppsRecyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 5));
                                        OtherAppsAdapter otherAppsAdapter = new OtherAppsAdapter(MainActivity.this, otherLaunchers, new OtherAppSelectListener(MainActivity.this, dialog));
                                        otherAppsRecyclerView.setAdapter(otherAppsAdapter);
                                        dialog.show();
                                    } else {
                                        launchApp(dynamicPackage);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void noopInit() {

    }

    private void noopRefresh() {
    }

    /**
     * Starts a package/class component like launchComponentWithToast but swallows every exception,
     * so a missing component goes unreported.
     */
    void launchComponentSafely(Context ctx, String componentPackage) {
        try {
            Intent settingsIntent = new Intent("com.intent.MAIN");
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            settingsIntent.setComponent(ComponentName.unflattenFromString(componentPackage));
            ctx.startActivity(settingsIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only ActivityNotFoundException becomes a toast; other exceptions, such as a
     * SecurityException for an activity that is not exported, reach the caller.
     */
    void launchComponentWithToast(Context ctx, String componentPackage) {
        try {
            Intent settingsIntent = new Intent("com.intent.MAIN");
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            settingsIntent.setComponent(ComponentName.unflattenFromString(componentPackage));
            ctx.startActivity(settingsIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, String.format("Component %s not found.", componentPackage), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True as soon as any network reported by getAllNetworkInfo is CONNECTED; false with no
     * ConnectivityManager or no networks.
     */
    public boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networks = cm.getAllNetworkInfo();
            if (networks != null) {
                for (int i = 0; i < networks.length; i++) {
                    if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stores the marker value good in the Preferences file under its key, writing only when that
     * value is not already there.
     */
    private void markBootPreferenceSet() {
        SharedPreferences getPrefs = getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        String sValue = getPrefs.getString("bootPref13sep2021", "");
        if (!sValue.equals("good")) {
            SharedPreferences.Editor shEditor = getSharedPreferences("Preferences", MODE_PRIVATE).edit();
            shEditor.putString("bootPref13sep2021", "good");
            shEditor.commit();
        }
    }

    /**
     * Listens for Wi-Fi state, Wi-Fi network state and general connectivity changes; setup calls
     * this once, matching the single unregister in onDestroy.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private static class MediaErrorListener implements MediaPlayer.OnErrorListener {

        public void releaseListener() {

        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            return true;
        }
    }

    private static class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

        public void releaseCompletionListener() {

        }

        @Override
        public void onCompletion(MediaPlayer mp) {

        }
    }

    private static class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

        public void releasePreparedListener() {

        }

        @Override
        public void onPrepared(MediaPlayer mp) {
        }
    }

    /**
     * Handles key, click and action events from the default layout's adapter. Each callback copies
     * its activity field into a local and returns when releaseResources has cleared it.
     */
    class AppItemListener implements ItemEventListener {
        private MainActivity activity;

        public AppItemListener(MainActivity activity) {
            this.activity = activity;
        }

        public void clearActivity() {
            activity = null;
        }

        @Override
        public void onItemKey(View view, int position, int keyCode, KeyEvent event) {
            MainActivity current = activity;
            if (current == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Resets the list's focus and leaves only the connection icon focusable among
                    // the four top-bar icons, so focus moving up lands on it.
                    CommonUtils.resetFocus(current.appRecyclerView);
                    CommonUtils.setFocusable(activity.connectionIcon, true);
                    CommonUtils.setFocusable(activity.brightnessIcon, false);
                    CommonUtils.setFocusable(activity.notificationIcon, false);
                    CommonUtils.setFocusable(activity.quickSetIcon, false);
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // The view tag holds the item type as an Integer; on the plus item, pressing
                    // right sends focus up to the connection icon, and FocusResetTask runs 100 ms
                    // later.
                    if ((int) view.getTag() == AppObj.TYPE_PLUS) {
                        brightnessIcon.setFocusable(false);
                        notificationIcon.setFocusable(false);
                        quickSetIcon.setFocusable(false);
                        connectionIcon.setFocusable(true);
                        connectionIcon.requestFocus();
                        new Handler().postDelayed(new FocusResetTask(this), 100);
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Only real app items get the options dialog, which is sized to the full
                    // display after it is shown.
                    AppObj app = (AppObj) current.appAdapter.getItem(position);
                    if (app == null || app.getItemType() != AppObj.TYPE_APP) {
                        return;
                    }
                    OpDialog dialog = new OpDialog(activity);
                    dialog.setAppAndPosition(app, position);
                    dialog.show();
                    try {
                        int width = MainActivity.this.getResources().getDisplayMetrics().widthPixels;
                        int height = MainActivity.this.getResources().getDisplayMetrics().heightPixels;
                        dialog.getWindow().setLayout(width, height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            MainActivity current = activity;
            if (current == null || current.appAdapter == null) {
                return;
            }
            int type = (int) view.getTag();
            switch (type) {
                // Dismisses any earlier plus dialog before showing a new one, so at most one is
                // open; its size comes from the plus_dialog_w and plus_dialog_h dimensions, set
                // after show.
                case AppObj.TYPE_PLUS:
                    if (activity.plusDialog != null) {
                        activity.plusDialog.dismiss();
                    }
                    activity.plusDialog = new PlusDialog(activity);
                    activity.plusDialog.show();
                    activity.plusDialog.getWindow().setLayout(
                            (int) AppMain.getAppResources().getDimension(R.dimen.plus_dialog_w)
                            , (int) AppMain.getAppResources().getDimension(R.dimen.plus_dialog_h)
                    );
                    break;
                default:
                    AppObj app = (AppObj) activity.appAdapter.getItem(position);
                    String packageName = app.getPackageName();
                    // com.sols.opti is started or installed through launchOrInstallApp; any other
                    // package is recorded as cur_run_app, which onStart clears, before
                    // CommonUtils.startApp, and a false return shows the uninstall tip.
                    if (packageName.equals("com.sols.opti")) {
                        MainActivity.this.launchOrInstallApp("com.sols.opti", AppConstants.installApkUrl);
                    } else {
                        PrefUtils.getInstance(AppMain.getAppContext())
                                .putString("cur_run_app", packageName);
                        if (!CommonUtils.startApp(activity, packageName)) {
                            Toast.makeText(activity, AppMain.getAppResources().getString(
                                    R.string.app_uninstall_tips), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onItemAction(View view, int position) {
        }
    }

    /**
     * Static, so it reaches the activity only through the field that releaseResources clears;
     * handleMessage does nothing.
     */
    private static class MainHandler extends Handler {
        private MainActivity activity;

        public MainHandler(MainActivity activity) {
            this.activity = activity;
        }

        public void clearActivity() {
            activity = null;
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Static key listener that returns false, leaving every key to normal handling;
     * releaseResources clears its activity.
     */
    private static class KeyHandler implements View.OnKeyListener {
        private MainActivity activity;

        public KeyHandler(MainActivity activity) {
            this.activity = activity;
        }

        public void clearActivity() {
            activity = null;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }
    }

    /**
     * Receives app list callbacks from AppDataManager and hands each result to the UI thread
     * through runOnUiThread, which runs at once when already on that thread and otherwise posts.
     * Callbacks after clearActivity are dropped.
     */
    class AppsDataListener implements AppsLoadListener {
        MainActivity activity;

        public AppsDataListener(MainActivity activity) {
            this.activity = activity;
        }

        public void clearActivity() {
            activity = null;
        }

        @Override
        public void onAppsLoaded(List<AppObj> appObjs, int requestId, boolean uiReady, boolean homeBug) {
            Log.d("AuroraLauncher/Main", "onInitAppsUI");
            Activity current = activity;
            if (current == null) {
                return;
            }
            current.runOnUiThread(new AppsLoadedRunnable(this, appObjs, homeBug, requestId));
        }

        @Override
        public void onAppsUpdated(List<AppObj> appObjs, int action) {
            Activity current = activity;
            if (current == null) {
                return;
            }
            current.runOnUiThread(new AppsUpdatedRunnable(this, appObjs, action));
        }

        @Override
        public void onReset(boolean hasReset) {
        }
    }

    /**
     * Looks up the rearrangeable layout's containers; bindFocusListeners and setClickListeners use
     * them right after and assume they were found.
     */
    public void bindViews() {

        notificationLayout = findViewById(R.id.notification_layout);
        wifiLayout = findViewById(R.id.wifi_layout);
        quickSettingsLayout = findViewById(R.id.quick_settings_layout);
        brightnessLayout = findViewById(R.id.brightness_layout);
        newLauncherTopLayout = findViewById(R.id.new_launcher_top_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        rearrangeLayout = findViewById(R.id.rearrange_layout);
    }

    /**
     * Each top-bar container gets its own focus listener built with this activity.
     */
    private void bindFocusListeners() {
        notificationLayout.setOnFocusChangeListener(new NotificationFocusListener(this));
        wifiLayout.setOnFocusChangeListener(new WifiFocusListener(this));
        brightnessLayout.setOnFocusChangeListener(new BrightnessFocusListener(this));
        quickSettingsLayout.setOnFocusChangeListener(new QuickSettingsFocusListener(this));
    }

    /**
     * Plays the bundled intro from res/raw through an android.resource URI, registers
     * VideoCompletionListener and schedules IntroTimeoutTask 22 seconds later. If anything throws,
     * stopVideoPlayback runs the setup directly.
     */
    private void playIntroVideo() {
        try {
            introVideo = findViewById(R.id.video_view);
            introVideo.setVisibility(View.VISIBLE);
            introVideo.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.intro);
            introVideo.start();
            introVideo.setOnCompletionListener(new VideoCompletionListener(this));
            new Handler().postDelayed(new IntroTimeoutTask(this), 22 * 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
            stopVideoPlayback();
        }
    }

    /**
     * Returns the first entry whose package matches exactly, case included, or null when none
     * does.
     */
    private ResolveInfo findLauncherInfo(List<ResolveInfo> resolveInfoList, String expectedPackage) {
        for (int i = 0; i < resolveInfoList.size(); i++) {
            ResolveInfo resolveInfo = resolveInfoList.get(i);
            if (resolveInfo.activityInfo.packageName.equals(expectedPackage)) {
                return resolveInfo;
            }
        }
        return null;
    }

    /**
     * Removes only the first entry matching ignoring case, so a package with two launcher
     * activities keeps one of them.
     */
    private void removeFromLauncherActivities(String packageName) {
        for (int i = 0; i < launcherActivities.size(); i++) {
            if (launcherActivities.get(i).activityInfo.packageName.equalsIgnoreCase(packageName)) {
                launcherActivities.remove(i);
                break;
            }
        }
    }

    /**
     * Same first-match removal, applied to removedActivities.
     */
    final void removeFromRecentList(String packageName) {
        for (int i = 0; i < removedActivities.size(); i++) {
            if (removedActivities.get(i).activityInfo.packageName.equalsIgnoreCase(packageName)) {
                removedActivities.remove(i);
                break;
            }
        }
    }

    /**
     * Same first-match removal on otherLaunchers; used to drop this launcher from the add-apps
     * candidates.
     */
    private void removeFromLauncherList(String packageName) {
        for (int i = 0; i < otherLaunchers.size(); i++) {
            if (otherLaunchers.get(i).activityInfo.packageName.equalsIgnoreCase(packageName)) {
                otherLaunchers.remove(i);
                break;
            }
        }
    }

    // Installed launcher apps, with the fixed apps and the plus icon moved to the front
    private void loadLauncherActivities() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherActivities = this.getPackageManager().queryIntentActivities(intent, 0);
        removeFromLauncherActivities("com.draradex.launcher");
        removeFromLauncherActivities("com.sols.opti");
        removeFromLauncherActivities("com.netflix.mediaclient");
        removeFromLauncherActivities("com.google.android.youtube.tv");
        removeFromLauncherActivities("com.spotify.tv.android");
        removeFromLauncherActivities("com.android.vending");
        // The placeholders carry only a package name, with no label or icon, and go in at indices
        // 0 to 5 after the removals; with an empty query the list becomes exactly these six.
        ResolveInfo appForce = new ResolveInfo();
        appForce.activityInfo = new ActivityInfo();
        appForce.activityInfo.packageName = "com.sols.opti";
        launcherActivities.add(0, appForce);
        ResolveInfo netflix = new ResolveInfo();
        netflix.activityInfo = new ActivityInfo();
        netflix.activityInfo.packageName = "com.netflix.mediaclient";
        launcherActivities.add(1, netflix);
        ResolveInfo youtube = new ResolveInfo();
        youtube.activityInfo = new ActivityInfo();
        youtube.activityInfo.packageName = "com.google.android.youtube.tv";
        launcherActivities.add(2, youtube);
        ResolveInfo spotify = new ResolveInfo();
        spotify.activityInfo = new ActivityInfo();
        spotify.activityInfo.packageName = "com.spotify.tv.android";
        launcherActivities.add(3, spotify);
        ResolveInfo playStore = new ResolveInfo();
        playStore.activityInfo = new ActivityInfo();
        playStore.activityInfo.packageName = "com.android.vending";
        launcherActivities.add(4, playStore);
        ResolveInfo plusIcon = new ResolveInfo();
        plusIcon.activityInfo = new ActivityInfo();
        plusIcon.activityInfo.packageName = "com.plus.icon";
        launcherActivities.add(5, plusIcon);
    }

    /**
     * Opens a full-screen move, change and delete dialog for the selected row item. Nothing
     * happens on the plus icon or when reading the selection throws. An uninstalled package blocks
     * the dialog only for com.sols.opti; other uninstalled packages still get it.
     */
    private void showAppOptionsDialog() {
        int selectedPosition;
        try {
            selectedPosition = rearrangeGrid.getSelectedPosition();
            Log.d("AuroraLauncher/Main", "manageAppsPlease: " + selectedPosition);
            if (rearrangeItems.get(selectedPosition).getPackageName().equals("com.plus.icon")) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        try {
            PackageInfo packageInfo = null;
            try {
                packageInfo = MainActivity.this.getPackageManager().getPackageInfo(rearrangeItems.get(selectedPosition).getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (packageInfo == null && rearrangeItems.get(selectedPosition).getPackageName().equals("com.sols.opti")) {
                Toast.makeText(MainActivity.this, "Install Package First...", Toast.LENGTH_SHORT).show();
                return;

            }
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.change_and_delete_dialog_ui2);
            dialog.setCancelable(true);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                int width = MainActivity.this.getResources().getDisplayMetrics().widthPixels;
                int height = MainActivity.this.getResources().getDisplayMetrics().heightPixels;
                dialog.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView appNameTextView = dialog.findViewById(R.id.op_app_name);
            Button moveButton = dialog.findViewById(R.id.op_move_btn);
            Button changeButton = dialog.findViewById(R.id.op_change_btn);
            Button deleteButton = dialog.findViewById(R.id.op_delete_btn);
            RearrangeItem rearrangeItem = rearrangeItems.get(selectedPosition);
            if (rearrangeItem != null) {
                appNameTextView.setText(rearrangeItem.getAppName());
            }
            moveButton.setOnClickListener(new MoveButtonClick(this, dialog));
            changeButton.setOnClickListener(new ChangeButtonClick(this, dialog, selectedPosition));
            // Change and delete receive the selected position, while move receives only the
            // dialog.
            deleteButton.setOnClickListener(new DeleteButtonClick(this, selectedPosition, dialog));
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
}
