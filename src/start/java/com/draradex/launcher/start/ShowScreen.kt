package com.draradex.launcher.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.draradex.launcher.MainActivity
import com.draradex.launcher.R
import com.draradex.stubs.AuroraServer
import com.draradex.stubs.LicenceServer
import com.quatetix.launcher.SetupActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The start command (see README): starts a launcher screen in Robolectric, its host here, with the
 * stand-in servers up, lets it work, then prints the texts that the screen shows.
 * -Dscreen=tvbox (default) starts the TVBox launcher's MainActivity.
 * -Dscreen=aurora starts the Aurora launcher as a launcher would, on its first run: its MainActivity
 * opens SetupActivity, where the UI of -Dui=default (the app row) or -Dui=new (the rearrangeable
 * row) is chosen; the MainActivity that SetupActivity opens plays the intro, then shows the home.
 */
@RunWith(RobolectricTestRunner::class)
class ShowScreen {
    @Test fun show() {
        when (System.getProperty("screen", "tvbox")) {
            "tvbox" -> {
                LicenceServer.start()
                val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
                runUntil { activity.findViewById<View>(R.id.frameLayoutLoading).visibility != View.VISIBLE }
                print("TVBox launcher", activity)
            }
            "aurora" -> {
                AuroraServer.start()
                RuntimeEnvironment.setQualifiers("w960dp-h540dp-land") // a TV's screen
                val ui = System.getProperty("ui", "default")
                val button = when (ui) {
                    "default" -> R.id.setup_ui1_btn
                    "new" -> R.id.setup_ui2_btn
                    else -> error("unknown ui: $ui")
                }
                val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                val first = Robolectric.buildActivity(com.quatetix.launcher.MainActivity::class.java, launch).setup().get()
                val setup = Robolectric.buildActivity(SetupActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
                print("Aurora launcher, first run", setup)
                setup.findViewById<View>(button).performClick()
                val home = Robolectric.buildActivity(com.quatetix.launcher.MainActivity::class.java,
                    shadowOf(setup).nextStartedActivity).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(22)) // the intro's timeout
                runUntil { home.findViewById<TextView>(R.id.scroll_msg_tv).text.isNotEmpty() }
                print("Aurora launcher, $ui UI", home)
            }
            else -> error("unknown screen: ${System.getProperty("screen")}")
        }
    }

    /** Runs the main looper until [done] or 20 s; the app's own threads work meanwhile. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while (!done() && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun print(title: String, activity: Activity) {
        println("==== $title: ${activity.javaClass.name} ====")
        texts(activity.window.decorView).forEach { println(it) }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("---- dialog ----")
            dialog.window?.decorView?.let { texts(it) }?.forEach { println(it) }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("---- toast: $it") }
        println("====")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
