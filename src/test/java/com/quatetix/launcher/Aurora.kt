package com.quatetix.launcher

import android.content.Intent
import android.os.Looper
import android.view.View
import com.draradex.launcher.R
import com.draradex.launcher.waitUntil
import com.draradex.stubs.AuroraServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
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

/**
 * The Aurora default-UI home, reached as a new user does. Never destroy it: its onDestroy ends
 * the JVM.
 */
fun startAuroraHome(): MainActivity =
    chooseUi(R.id.setup_ui1_btn).afterIntro().also { home -> waitUntil("the home after the intro") { home.launcherReady } }

/** Serves a fresh data folder holding [files] (path to content) from the Aurora server stand-in. */
fun serveAurora(vararg files: Pair<String, Any>): File {
    val folder = Files.createTempDirectory("aurora").toFile()
    for ((path, content) in files) {
        val file = File(folder, path).also { it.parentFile.mkdirs() }
        if (content is ByteArray) file.writeBytes(content) else file.writeText(content.toString())
    }
    AuroraServer.requested.clear()
    AuroraServer.start(folder)
    return folder
}
