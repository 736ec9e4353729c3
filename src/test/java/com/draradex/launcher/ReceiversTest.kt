/*
 * Checks the routes into MainActivity from outside the launcher. ShortcutActivity starts it as a
 * new task with CLEAR_TOP and then finishes. BootReceiver starts it for boot, quick-boot and
 * package-replaced broadcasts and ignores other intents. Starts made from the application context
 * are read from the application's shadow.
 */
package com.draradex.launcher

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.draradex.launcher.receiver.BootReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ways in to the home besides the launcher itself. */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    /**
     * Starts made from a receiver's context are recorded on the application's shadow, not on an
     * activity's.
     */
    private val app = shadowOf(context as Application)

    @Test fun shortcutActivityStartsTheHomeAndFinishes() {
        val a = Robolectric.buildActivity(ShortcutActivity::class.java).setup().get()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, started.flags)
        assertTrue(a.isFinishing)
    }

    @Test fun bootReceiverStartsTheHomeForEachAcceptedActionAndIgnoresOthers() {
        // PACKAGE_REPLACED is handed to the receiver itself: Robolectric's broadcasts miss the
        // manifest's second filter (scheme "package").
        val broadcasts = listOf(Intent.ACTION_BOOT_COMPLETED, "android.intent.action.QUICKBOOT_POWERON",
            "com.htc.intent.action.QUICKBOOT_POWERON", Intent.ACTION_MY_PACKAGE_REPLACED).map { Intent(it) }
        // The package-replaced intent names another app in its package: URI and still counts as
        // accepted.
        for (intent in broadcasts + Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.outro"))) {
            if (intent in broadcasts) context.sendBroadcast(intent) else BootReceiver().onReceive(context, intent)
            idle(6000)
            // Every recorded start is drained. Each accepted intent leads to four MainActivity
            // starts within 6000 ms of looper time.
            val starts = generateSequence { app.nextStartedActivity }.toList()
            assertEquals(intent.action, 4, starts.size)
            assertTrue(starts.all { it.component!!.className == MainActivity::class.java.name })
        }
        BootReceiver().onReceive(context, Intent(Intent.ACTION_SCREEN_ON))
        BootReceiver().onReceive(context, Intent())
        idle(6000)
        // A screen-on intent and an intent with no action start nothing.
        assertNull(app.nextStartedActivity)
    }
}
