/*
 * Polls for connectivity on the activity's handler, updating a progress bar and a countdown text
 * on each pass, until a connection appears or the timeout runs out. Either way it then hides the
 * waiting frame and calls onConectado after a short delay. Only the still-waiting branch reposts
 * this runnable, 500 ms later, so inicio must be the start time captured once before the first
 * post.
 */
package com.draradex.launcher

import android.view.View

class AguardarConexaoRunnable(
    private val inicio: Long,
    private val timeoutMs: Long,
    private val activity: MainActivity,
    private val onConectado: () -> Unit
) : Runnable {
    override fun run() {
        val elapsed = System.currentTimeMillis() - inicio
        // Percent of the timeout elapsed, clamped to 0..100: 3000 ms of a 10000 ms timeout gives
        // 30.
        val pct     = ((elapsed.toFloat() / timeoutMs) * 100).toInt().coerceIn(0, 100)
        activity.progressInternet.progress     = pct
        activity.tvProgressoTimer.text         = "${elapsed / 1000}s / ${timeoutMs / 1000}s"
        when {
            activity.temInternet() -> {
                activity.tvAguardandoMsg.text      = "✅ Conectado!"
                activity.progressInternet.progress = 100
                activity.handler.postDelayed({
                    activity.frameAguardando.visibility = View.GONE
                    onConectado()
                }, 500)
            }
            elapsed >= timeoutMs -> {
                activity.tvAguardandoMsg.text = "⚠️ Sem internet — usando dados locais..."
                activity.handler.postDelayed({
                    activity.frameAguardando.visibility = View.GONE
                    onConectado()
                }, 1000)
            }
            else -> {
                activity.tvAguardandoMsg.text = "Aguardando conexão... (${(timeoutMs - elapsed) / 1000}s)"
                activity.handler.postDelayed(this, 500)
            }
        }
    }
}
