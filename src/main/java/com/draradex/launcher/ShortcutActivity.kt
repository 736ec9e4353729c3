/*
 * Starts MainActivity with NEW_TASK and CLEAR_TOP, so an existing MainActivity is brought forward
 * and any activities above it are cleared.
 */
package com.draradex.launcher

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * ShortcutActivity — repassa a abertura para a MainActivity e se encerra.
 */
class ShortcutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startActivity(Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        // Finishing at once keeps this activity off the back stack.
        finish()
    }
}
