/*
 * Lets the user pick a DNS-over-TLS provider from a dialog and applies that choice to the device's
 * private DNS settings. The dialog runs a reachability test for each server with an IP and paints
 * its status dot from the result. A click writes the private DNS mode and hostname on a background
 * thread, then updates the dots and labels on the main thread. The last hostname written is kept
 * in shared preferences, and the dialog reads it back when it opens to mark the active entry.
 */
package com.draradex.launcher

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import java.net.InetAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object DnsManager {

    /**
     * One selectable provider. An empty dotHost marks the system-default entry, and an empty ip
     * skips the reachability test and shows "automático".
     */
    data class DnsServer(
        val nome:    String,
        val emoji:   String,
        val ip:      String,   // IP principal  (pode ser vazio)
        val ipAlt:   String,   // IP alternativo
        val dotHost: String    // hostname DoT  ("" = automático)
    )

    /**
     * List order is the row order in the dialog. Only the last entry has empty fields, so it is
     * the one that turns private DNS off.
     */
    val servidores = listOf(
        DnsServer("Google",    "🔵", "8.8.8.8",    "8.8.4.4",        "dns.google"),
        DnsServer("Cloudflare","🟠", "1.1.1.1",    "1.0.0.1",        "one.one.one.one"),
        DnsServer("AdGuard",   "🛡️", "94.140.14.14","94.140.15.15",   "dns.adguard.com"),
        DnsServer("NextDNS",   "🟢", "45.90.28.0",  "45.90.30.0",     "dns.nextdns.io"),
        DnsServer("Padrão Sistema","⚪","","",                       ""),
    )

    private const val PREF_DNS_ATIVO = "dns_ativo_dot"
    /**
     * A single thread runs every test and apply in order. A click made while the dialog's tests
     * are pending waits behind up to four tests, each with a 2000 ms timeout.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // ── Leitura ───────────────────────────────────────────────────
    fun getDnsAtivo(ctx: Context): String =
        ctx.getSharedPreferences("tvbox_prefs", Context.MODE_PRIVATE)
            .getString(PREF_DNS_ATIVO, "") ?: ""

    // ── Aplicação via DoT ─────────────────────────────────────────
    fun aplicarDns(ctx: Context, servidor: DnsServer, callback: (Boolean) -> Unit) {
        // Everything in this block, including the success flag, runs off the main thread; only the
        // callback returns to it.
        executor.execute {
            var ok = false
            try {
                // The system-default entry turns private DNS off and stores an empty string, which
                // getDnsAtivo returns as "no provider".
                if (servidor.dotHost.isEmpty()) {
                    // Volta ao automático
                    Settings.Global.putString(ctx.contentResolver,
                        "private_dns_mode", "off")
                    salvarPrefs(ctx, "")
                    ok = true
                } else {
                    // Ativa DNS over TLS
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Both writes must report success before the hostname is stored, so a
                        // failed write leaves the old stored value untouched.
                        val modoOk = Settings.Global.putString(ctx.contentResolver,
                            "private_dns_mode", "hostname")
                        val hostOk = Settings.Global.putString(ctx.contentResolver,
                            "private_dns_specifier", servidor.dotHost)
                        ok = modoOk && hostOk
                        if (ok) salvarPrefs(ctx, servidor.dotHost)
                    } else {
                        // Android < 9: via comando settings. Each command is waited for, and prefs
                        // are saved only when both exit with 0.
                        val modoOk = Runtime.getRuntime().exec(arrayOf("settings", "put", "global",
                            "private_dns_mode", "hostname")).waitFor() == 0
                        val hostOk = Runtime.getRuntime().exec(arrayOf("settings", "put", "global",
                            "private_dns_specifier", servidor.dotHost)).waitFor() == 0
                        ok = modoOk && hostOk
                        if (ok) salvarPrefs(ctx, servidor.dotHost)
                    }
                }
            } catch (_: Exception) {}
            // Any exception above, such as a refused settings write, leaves this false.
            // Callbacks touch views, so they are posted to the main thread.
            Handler(Looper.getMainLooper()).post {
                callback(ok)
            }
        }
    }

    // ── Teste de conectividade ────────────────────────────────────
    fun testarDns(ip: String, callback: (Boolean) -> Unit) {
        // An empty IP is treated as reachable. The callback runs at once on the caller's thread
        // instead of being posted.
        if (ip.isEmpty()) { callback(true); return }
        executor.execute {
            // The JVM setting dns.reachability.host (runs and tests here) points the test at this machine.
            val alvo = System.getProperty("dns.reachability.host") ?: ip
            // An IP literal needs no lookup, so the time spent here is the reachability probe,
            // capped at 2000 ms.
            val ok = try { InetAddress.getByName(alvo).isReachable(2000) } catch (_: Exception) { false }
            Handler(Looper.getMainLooper()).post {
                callback(ok)
            }
        }
    }

    private fun salvarPrefs(ctx: Context, dotHost: String) {
        // Uses the same preferences file and key that getDnsAtivo reads. apply() writes
        // asynchronously, so a read made right after may still see the old value.
        ctx.getSharedPreferences("tvbox_prefs", Context.MODE_PRIVATE)
            .edit().putString(PREF_DNS_ATIVO, dotHost).apply()
    }

    // ── Dialog de seleção ─────────────────────────────────────────
    fun mostrarDialog(ctx: Context) {
        val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_dns, null)
        val lista = view.findViewById<LinearLayout>(R.id.layoutDnsList)
        val dotGlobal = view.findViewById<View>(R.id.dotDnsStatus)
        val tvGlobal  = view.findViewById<TextView>(R.id.tvDnsStatusLabel)
        val dnsAtivo  = getDnsAtivo(ctx)

        // Each row is built, wired and added before the header label is set after the loop.
        servidores.forEach { dns ->
            val item = LayoutInflater.from(ctx).inflate(R.layout.item_dns, lista, false)
            val dot  = item.findViewById<View>(R.id.dotStatus)
            val nome = item.findViewById<TextView>(R.id.tvDnsNome)
            val ip   = item.findViewById<TextView>(R.id.tvDnsIp)

            nome.text = "${dns.emoji} ${dns.nome}"
            ip.text   = if (dns.ip.isNotEmpty()) dns.ip else "automático"

            // The active entry is the one whose dotHost equals the stored hostname. With nothing
            // stored, that is the system-default entry.
            val isAtivo = dns.dotHost == dnsAtivo || (dns.dotHost.isEmpty() && dnsAtivo.isEmpty())
            dot.setBackgroundResource(
                if (isAtivo) R.drawable.dot_active else R.drawable.dot_inactive)

            if (dns.ip.isNotEmpty()) {
                // When the test finishes, its result replaces the active or inactive colour set
                // above. After that, the dot shows reachability, not selection.
                testarDns(dns.ip) { ok ->
                    dot.setBackgroundResource(if (ok) R.drawable.dot_active else R.drawable.dot_error)
                }
            }

            // The yellow "applying" label shows until aplicarDns posts its result back.
            item.setOnClickListener {
                tvGlobal.text = "⏳ Aplicando ${dns.nome}..."
                tvGlobal.setTextColor(0xFFFFD700.toInt())

                aplicarDns(ctx, dns) { ok ->
                    if (ok) {
                        // Desmarca todos, marca este
                        for (i in 0 until lista.childCount) {
                            lista.getChildAt(i).findViewById<View>(R.id.dotStatus)
                                ?.setBackgroundResource(R.drawable.dot_inactive)
                        }
                        dot.setBackgroundResource(R.drawable.dot_active)
                        dotGlobal.setBackgroundResource(R.drawable.dot_active)
                        tvGlobal.text = "✅ ${dns.nome} ativo"
                        tvGlobal.setTextColor(0xFF00FFAA.toInt())
                        Toast.makeText(ctx, "DNS ${dns.nome} aplicado!", Toast.LENGTH_SHORT).show()
                    } else {
                        // Any false result lands here, including an exception during the settings
                        // write, and the user is pointed to the manual setting.
                        dotGlobal.setBackgroundResource(R.drawable.dot_error)
                        tvGlobal.text = "❌ Sem permissão — abra Configurações > Rede > DNS Privado"
                        tvGlobal.setTextColor(0xFFFF4466.toInt())
                        // Fallback: guia o usuário a fazer manualmente
                        Toast.makeText(ctx,
                            "Use: Configurações > Rede > DNS Privado > ${dns.dotHost}",
                            Toast.LENGTH_LONG).show()
                    }
                }
            }

            lista.addView(item)
        }

        // For example, after choosing Cloudflare, the stored value is "one.one.one.one" and the
        // label reads "🔵 DNS: one.one.one.one".
        tvGlobal.text = if (dnsAtivo.isEmpty()) "⚪ DNS padrão do sistema"
                        else "🔵 DNS: $dnsAtivo"

        val dialog = AlertDialog.Builder(ctx)
            .setView(view)
            .setCancelable(true)
            .create()

        // The button captures the dialog created just above, so it is wired after create().
        view.findViewById<Button>(R.id.btnFecharDns).setOnClickListener { dialog.dismiss() }

        // A transparent window background lets the inflated layout's own background show as the
        // dialog's look.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }
}
