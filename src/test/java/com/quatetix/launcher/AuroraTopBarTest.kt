package com.quatetix.launcher

import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draradex.launcher.R
import com.draradex.launcher.waitUntil
import com.quatetix.launcher.constants.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The default UI's top icons and their dialogs. */
@RunWith(RobolectricTestRunner::class)
class AuroraTopBarTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** An installed activity that answers the launcher's "com.intent.MAIN" intents. */
    private fun install(component: String) = ComponentName.unflattenFromString(component)!!.let {
        // Registers the activity and gives it a filter for that action, so a start checked under
        // checkActivities(true) can resolve it.
        shadowOf(context.packageManager).addActivityIfNotPresent(it)
        shadowOf(context.packageManager).addIntentFilterForActivity(it, IntentFilter("com.intent.MAIN"))
    }

    /** What Glide was last asked to show in the view. */
    private fun ImageView.glideModel(): Any? = getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        ?.let { request -> request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request) }

    @Test fun brightnessIconAndMenuAltKeyCycleTheShadowAndKeepIt() {
        val home = startAuroraHome()
        val shown = { activity: MainActivity -> (activity.findViewById<View>(R.id.trans_image).background as ColorDrawable).color }
        val colours = listOf(R.color.shadow1, R.color.shadow2, R.color.shadow3, R.color.shadow4, R.color.shadow5).map { context.getColor(it) }
        assertEquals(colours[0], shown(home))
        // Starting from shadow1, five clicks step through indices 1, 2, 3 and 4, then wrap back to
        // 0.
        for (n in listOf(1, 2, 3, 4, 0)) {
            home.findViewById<View>(R.id.brightness_icon).performClick()
            assertEquals(colours[n], shown(home))
        }
        // Menu-alt advances the shadow like a click, from index 0 to 1. A new home started
        // afterwards shows the same colour, so the choice is stored.
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, AppConstants.keyCodeMenuAlt))
        assertEquals(colours[1], shown(home))
        assertEquals(colours[1], shown(startAuroraHome()))
    }

    @Test fun connectionIconAsksForTheNetworkSettingsAndToastsWhenTheyAreMissing() {
        val home = startAuroraHome()
        // Makes starts of unregistered activities fail, which the app reports through the toast
        // text asserted next.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val icon = home.findViewById<View>(R.id.connection_icon)
        icon.performClick()
        assertEquals("Component com.android.tv.settings/.connectivity.NetworkActivity not found.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)
        install("com.android.tv.settings/.connectivity.NetworkActivity")
        icon.performClick()
        assertEquals("com.android.tv.settings/.connectivity.NetworkActivity", shadowOf(home).nextStartedActivity.component!!.flattenToShortString())
    }

    @Test fun notificationIconShowsTheServersMessage() {
        val home = startAuroraHome()
        // Served after the home is up; the status path is keyed by the home's deviceId.
        serveAurora("status/${home.deviceId}" to """{"message":"New channels tonight"}""")
        home.findViewById<View>(R.id.notification_iv).performClick()
        waitUntil("the message dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("New channels tonight", dialog.findViewById<TextView>(R.id.message_tv).text.toString())
        // While the message is showing, the icon's Glide request is the notification drawable. OK
        // dismisses the dialog and switches the request to the non-notification drawable.
        assertEquals(R.drawable.notification, home.notificationIcon.glideModel())
        dialog.findViewById<View>(R.id.ok_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(R.drawable.non_notification, home.notificationIcon.glideModel())
    }

    @Test fun quickSettingsButtonsEachAskForTheirComponent() {
        val home = startAuroraHome()
        serveAurora()
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val expected = mapOf(
            R.id.set_files to "com.android.documentsui/.LauncherActivity",
            R.id.set_display to "com.droidlogic.tv.settings/.display.DisplayActivity",
            R.id.set_settings to "com.android.tv.settings/.MainSettings",
            R.id.set_about to "com.android.tv.settings/.about.AboutActivity",
            R.id.set_language to "com.android.tv.settings/.system.LanguageActivity",
            R.id.set_network to "com.android.tv.settings/.connectivity.NetworkActivity",
            R.id.set_software_update to "com.ald.update/.GoogleOtaClient",
            R.id.set_home to "com.android.settings/.Settings\$HomeSettingsActivity")
        expected.values.forEach { install(it) }
        home.findViewById<View>(R.id.quick_set).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Buttons are clicked in the map's order, each expected to start its own component. After
        // all eight, the dialog is expected to be closed.
        for ((button, component) in expected) {
            dialog.findViewById<View>(button).performClick()
            // A start may come from posted work, so the test waits for it before reading.
            waitUntil(component) { shadowOf(home).peekNextStartedActivity() != null }
            assertEquals(component, shadowOf(home).nextStartedActivity.component!!.flattenToShortString())
        }
        assertFalse(dialog.isShowing)
    }
}
