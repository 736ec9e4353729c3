package com.quatetix.launcher

import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher's intent for the Aurora MainActivity, as a launcher sends it. */
fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

fun startAurora(intent: Intent = launcherIntent()): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

/** First run as a new user: the launcher start opens SetupActivity, where [button] is clicked; returns the MainActivity it opens. */
fun chooseUi(button: Int): MainActivity {
    val setup = Robolectric.buildActivity(SetupActivity::class.java, shadowOf(startAurora()).nextStartedActivity).setup().get()
    setup.findViewById<View>(button).performClick()
    return startAurora(shadowOf(setup).nextStartedActivity)
}

fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Lets the intro time out (22 s); the home is set up then. */
fun MainActivity.afterIntro(): MainActivity = also { idleFor(22) }
