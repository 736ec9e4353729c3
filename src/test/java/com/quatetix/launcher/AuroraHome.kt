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

/**
 * Reaches the Aurora default-UI home as a user does: the setup's default-UI button, then the
 * launcher started from the launcher icon, then the intro's time. Never destroy it: its onDestroy
 * ends the JVM.
 */
fun startAuroraHome(): MainActivity {
    val setup = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
    setup.findViewById<View>(R.id.setup_ui1_btn).performClick()
    val launch = shadowOf(setup).nextStartedActivity.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(23))
    waitUntil("the home after the intro") { home.launcherReady }
    return home
}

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
