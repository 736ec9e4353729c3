/*
 * Covers the first-run flow and both home UIs on a landscape 960x540 dp screen. A first launch
 * finishes at once and opens SetupActivity, whose two buttons store the UI choice in shared
 * preferences and open MainActivity. The home then plays an intro video, which ends on completion
 * or after a timeout. After that, clock, date, network state and top icons are in place. Clock and
 * date are refreshed by posted tasks and the network icon by connectivity broadcasts, all driven
 * here by advancing the main looper.
 */
package com.quatetix.launcher

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.draradex.launcher.R
import com.draradex.launcher.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

/** The Aurora launcher's first run, its two UIs' homes, the clock and the network status. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class AuroraStartTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun ImageView.resId() = shadowOf(drawable).createdFromResId
    /**
     * Time is two digits, a colon and two digits. Date is a word, a comma, a two-digit day with a
     * dot, a word, a comma and a four-digit year.
     */
    private val time = Regex("\\d\\d:\\d\\d")
    private val date = Regex("\\w+, \\d\\d\\. \\w+, \\d{4}")

    /** The home's clock, date, network icon and top icons are set up; the intro is gone. */
    private fun assertHome(home: MainActivity) {
        assertEquals(View.GONE, home.findViewById<View>(R.id.video_view).visibility)
        assertTrue(home.text(R.id.app_time), home.text(R.id.app_time).matches(time))
        assertTrue(home.text(R.id.app_date), home.text(R.id.app_date).matches(date))
        // The test sets up no network, so the icon must be the no-network drawable.
        assertEquals(R.drawable.nonetwork, home.findViewById<ImageView>(R.id.connection_icon).resId())
        // The notification icon is filled in asynchronously, so it is polled instead of asserted
        // once.
        waitUntil("the notification icon") { home.findViewById<ImageView>(R.id.notification_iv).drawable != null }
    }

    @Test fun firstStartOpensSetupThenTheDefaultUiShowsItsHomeWhenTheIntroEnds() {
        val first = startAurora()
        // A new user has no stored UI choice, so the first start finishes itself and hands over to
        // setup.
        assertTrue(first.isFinishing)
        assertEquals(SetupActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        val home = chooseUi(R.id.setup_ui1_btn)
        val video = home.findViewById<VideoView>(R.id.video_view)
        assertNotNull(home.findViewById(R.id.app_rv))
        assertEquals(View.VISIBLE, video.visibility)
        // The time stays empty while the intro plays, which shows the clock starts only once the
        // intro ends.
        assertEquals("", home.text(R.id.app_time))
        // Calling the video's completion listener directly ends the intro without waiting for the
        // timeout.
        shadowOf(video).onCompletionListener.onCompletion(null)
        assertHome(home)
        for (id in listOf(R.id.brightness_icon, R.id.notification_iv, R.id.quick_set, R.id.connection_icon)) {
            assertTrue(home.findViewById<View>(id).hasOnClickListeners())
        }
    }

    @Test fun theOtherUiShowsItsHomeAfterTheIntroTimeout() {
        val home = chooseUi(R.id.setup_ui2_btn)
        assertNotNull(home.findViewById(R.id.middle_horizontal_gridview_new_launcher))
        // At 21 s the intro is still showing; one more second reaches the 22 s timeout and the
        // home appears.
        idleFor(21)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.video_view).visibility)
        idleFor(1)
        assertHome(home)
        assertEquals("No Network", home.text(R.id.connection_name))
        for (id in listOf(R.id.brightness_layout, R.id.notification_layout, R.id.quick_settings_layout, R.id.wifi_layout)) {
            assertTrue(home.findViewById<View>(id).hasOnClickListeners())
        }
    }

    @Test fun setupStoresEachUiChoiceAndOpensMainActivity() {
        for ((button, ui) in listOf(R.id.setup_ui1_btn to SetupActivity.defaultUi1, R.id.setup_ui2_btn to SetupActivity.defaultUi2)) {
            val setup = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
            setup.findViewById<View>(button).performClick()
            // Each pass uses a fresh SetupActivity, and the second pass overwrites the first
            // choice in the same preferences file.
            val prefs = context.getSharedPreferences(SetupActivity.prefsName, Context.MODE_PRIVATE)
            assertEquals(ui, prefs.getString(SetupActivity.keyUiIs, null))
            assertEquals(SetupActivity.valueGood, prefs.getString(SetupActivity.rtxPrefName, null))
            assertEquals(MainActivity::class.java.name, shadowOf(setup).nextStartedActivity.component!!.className)
            assertTrue(setup.isFinishing)
        }
    }

    @Test fun theClockTasksUpdateTimeAndDate() {
        val home = chooseUi(R.id.setup_ui1_btn).afterIntro()
        // Clearing both fields shows which task refills which: after 1 s only the time is back,
        // and the date takes up to about 20 s more.
        home.findViewById<TextView>(R.id.app_time).text = ""
        home.findViewById<TextView>(R.id.app_date).text = ""
        idleFor(1)
        assertTrue(home.text(R.id.app_time).matches(time))
        assertEquals("", home.text(R.id.app_date))
        idleFor(20)
        assertTrue(home.text(R.id.app_date).matches(date))
    }

    @Test fun aConnectivityBroadcastUpdatesTheNetworkIconAndName() {
        val home = chooseUi(R.id.setup_ui2_btn).afterIntro()
        assertEquals("No Network", home.text(R.id.connection_name))
        val cm = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Runs only the tasks already due, here the receiver's delivery, without advancing the
        // clock.
        idleFor(0)
        assertEquals(R.drawable.wifi_net, home.findViewById<ImageView>(R.id.connection_icon).resId())
        assertEquals("Wifi", home.text(R.id.connection_name))
    }
}
