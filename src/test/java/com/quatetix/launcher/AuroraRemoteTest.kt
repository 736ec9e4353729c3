package com.quatetix.launcher

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.widget.TextView
import com.draradex.launcher.R
import com.draradex.launcher.waitUntil
import com.draradex.stubs.AuroraServer
import com.privatra.lib.util.MastUtils
import com.quatetix.launcher.constants.AppConstants
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** APK download and install, the remote config and Firebase message, the alarm receiver. */
@RunWith(RobolectricTestRunner::class)
class AuroraRemoteTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private val firebaseFile = System.getProperty("firebase.database.file")

    @After fun restoreFirebaseFile() {
        System.setProperty("firebase.database.file", firebaseFile)
    }

    /**
     * Grants storage in the shadow application first, so later permission checks see it. Then it
     * calls the activity's result callback directly with the given request code, which has to
     * match the code the activity asked with.
     */
    private fun MainActivity.grantStorage(requestCode: Int) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage)
        onRequestPermissionsResult(requestCode, arrayOf(storage), intArrayOf(PackageManager.PERMISSION_GRANTED))
    }

    @Test fun missingAppIsDownloadedOnceStorageIsGrantedThenInstalledAndCancelStopsIt() {
        // A repeating byte pattern, so the byte-for-byte comparison below would catch a truncated
        // or shifted copy.
        val apk = ByteArray(4_000_000) { it.toByte() }
        serveAurora("apk/com.sols.opti.apk" to apk)
        // Denied first, so launchOrInstallApp has to ask for permission instead of downloading at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage)
        val home = startAuroraHome()
        home.launchOrInstallApp("com.sols.opti", AppConstants.installApkUrl)
        assertEquals(1199, shadowOf(home).lastRequestedPermission.requestCode)
        // Taken off the queue so that the next started-activity check sees only what follows the
        // grant.
        shadowOf(home).nextStartedActivity // the permission request's screen
        // Nothing may be fetched from the server while the permission is still pending.
        assertFalse("/apk/com.sols.opti.apk" in AuroraServer.requested)

        home.grantStorage(1199)
        // The download runs off the main thread, so waitUntil keeps draining the main looper until
        // the settings screen is started.
        waitUntil("the unknown-sources request") { shadowOf(home).peekNextStartedActivity() != null }
        val unknownSources = shadowOf(home).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.intent.action)
        assertEquals(79, unknownSources.requestCode)
        // The APK is written under the app's cache directory and not external storage, which
        // matches the apk_cache path in the file-provider URI asserted below.
        assertArrayEquals(apk, File(home.cacheDir, "download/app.apk").readBytes())
        assertFalse(File(Environment.getExternalStorageDirectory(), "download/app.apk").exists())
        // Allowing package installs before returning RESULT_OK is what lets the activity go on to
        // start the installer.
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(home).receiveResult(unknownSources.intent, Activity.RESULT_OK, null)
        val install = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.draradex.launcher.fileprovider/apk_cache/download/app.apk", install.data.toString())

        // A second request for the same app checks cancelling: the progress dialog's negative
        // button must end the task, close the dialog and start no installer.
        shadowOf(home).clearNextStartedActivities()
        home.launchOrInstallApp("com.sols.opti", AppConstants.installApkUrl)
        val download = home.downloadTask
        download.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs the work posted by the click before the task status is polled.
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil("the download's end") { download.status == AsyncTask.Status.FINISHED }
        assertFalse(download.progressDialog.isShowing)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test fun configIsFetchedAtStartAndOnMenuAltAndAppliedAndFirebaseDataScrolls() {
        // A temporary JSON file stands in for the Firebase database. The property is pointed at it
        // before the home starts, so its Data value reaches the scrolling text view.
        val firebase = File.createTempFile("firebase", ".json").apply { writeText("""{"Data":"Welcome to Aurora"}""") }
        System.setProperty("firebase.database.file", firebase.path)
        // Config paths on the server are keyed by the app's own versionName, so the served files
        // are placed under that name.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        serveAurora(
            "config/startup/$version" to """{"version":"9.0","url":"https://api.aurora.example/apk/aurora-9.0.apk"}""",
            "config/key/$version" to """{"version":"9.1","url":"https://api.aurora.example/apk/aurora-9.1.apk"}""")
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage)
        // The sticky connectivity broadcast is in place before the home starts, so a connectivity
        // receiver registered during start is handed it as soon as it registers.
        context.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val home = startAuroraHome()
        // With storage denied, following the startup config stops at a permission request with
        // code 4113. The test waits for that request and then checks the startup path was fetched.
        waitUntil("the startup config's download asks for storage") { shadowOf(home).lastRequestedPermission?.requestCode == 4113 }
        assertTrue(AuroraServer.requested.toString(), "/config/startup/$version" in AuroraServer.requested)
        assertEquals("Welcome to Aurora", home.findViewById<TextView>(R.id.scroll_msg_tv).text.toString())

        // The menu-alt key fetches the key config. Granting 4113 afterwards lets the pending
        // download proceed, and the APK fetched is the one the key config names (9.1), not the
        // startup one (9.0).
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, AppConstants.keyCodeMenuAlt))
        waitUntil("the key config") { "/config/key/$version" in AuroraServer.requested }
        home.grantStorage(4113)
        waitUntil("the key config's download") { "/apk/aurora-9.1.apk" in AuroraServer.requested }
    }

    @Test fun alarmActionAppendsATimeStampedLogLineAndSetsTheNextAlarm() {
        val log = File(MastUtils.getStorageDir(context), "alarm_log.txt")
        // Two broadcasts, each expected to add exactly one line to the log in the directory that
        // MastUtils reports.
        repeat(2) { context.sendBroadcast(Intent("alarm_action").setPackage(context.packageName)) }
        waitUntil("two log lines") { log.exists() && log.readLines().size == 2 }
        // Each line must be a date-time stamp, then ' - - alarm exec', then a CRLF ending, and the
        // whole file must hold exactly two such lines.
        assertTrue(log.readText(), log.readText().matches(Regex("(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d - - alarm exec\r\n){2}")))
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals("alarm_action", shadowOf(alarm.operation).savedIntent.action)
        // The next alarm carries the same action and fires about a day from now. One minute of
        // slack covers the time the test itself took.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60_000)
    }
}
