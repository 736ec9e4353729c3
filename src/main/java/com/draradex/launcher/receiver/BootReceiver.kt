/*
 * Starts MainActivity after boot completes, on vendor quick-boot power-on broadcasts, or when a
 * package is replaced. onReceive ignores every other action. It launches once at once, then posts
 * three more launches to the main looper.
 */
package com.draradex.launcher.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.draradex.launcher.MainActivity

class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        val dispara = action == Intent.ACTION_BOOT_COMPLETED
            || action == "android.intent.action.QUICKBOOT_POWERON"
            || action == "com.htc.intent.action.QUICKBOOT_POWERON"
            || action == Intent.ACTION_MY_PACKAGE_REPLACED
            || action == Intent.ACTION_PACKAGE_REPLACED

        if (!dispara) return

        // Intenta iniciar el launcher múltiples veces con delays
        val handler = Handler(Looper.getMainLooper())

        // Intento inmediato
        iniciarLauncher(context)

        // Reintentos con delay
        handler.postDelayed({ iniciarLauncher(context) }, 1000)
        handler.postDelayed({ iniciarLauncher(context) }, 3000)
        handler.postDelayed({ iniciarLauncher(context) }, 6000)
    }

    private fun iniciarLauncher(context: Context) {
        try {
            val launch = Intent(context, MainActivity::class.java).apply {
                // NEW_TASK is needed because a receiver's Context is not an Activity. CLEAR_TASK
                // combined with it clears any existing task first, so each delayed retry replaces
                // the activity an earlier attempt started.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            // Any exception from startActivity is swallowed, so a failed attempt simply leaves the
            // remaining delayed retries to try again.
            context.startActivity(launch)
        } catch (_: Exception) {}
    }
}
