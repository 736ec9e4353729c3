/*
 * Robolectric tests of the home screen's app features. They start activities with the panel JSON
 * passed to home, click views, and check the intents started, the dialogs and the toasts. They
 * cover launching an installed app, downloading and installing a missing app that has an APK URL,
 * and the toast for a missing app that has none. They also cover the DNS button, the all-apps grid
 * and its selection mode for adding shortcuts, removing a shortcut with a long press, and the DNS
 * server dialog, which saves the chosen server to preferences and to the global private-DNS
 * setting.
 */
package com.draradex.launcher

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

/** Opening and installing apps, the all-apps screen, the shortcuts and the DNS dialog. */
@RunWith(RobolectricTestRunner::class)
class AppsTest {
    private fun alert(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
    private fun confirm() { alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle(0) }
    /**
     * nextStartedActivity removes the intent from the shadow's queue, so each call returns the
     * next intent started, or null when none is left.
     */
    private fun MainActivity.started(): Intent? = shadowOf(this).nextStartedActivity

    /** Opens AllAppsActivity as [from] started it and waits for its grid. */
    private fun allApps(from: MainActivity): Pair<AllAppsActivity, List<View>> {
        // This builds the activity from the intent the home screen just started, so it must follow
        // the click that started it, before any other intent is taken.
        val a = Robolectric.buildActivity(AllAppsActivity::class.java, from.started()).setup().get()
        val grid = a.findViewById<RecyclerView>(R.id.recyclerTodosApps)
        waitUntil("apps") { grid.adapter != null }
        return a to grid.items()
    }
    /**
     * first throws if no tile has that name, which fails the test.
     */
    private fun List<View>.named(nome: String) = first { it.findViewById<TextView>(R.id.tvGridNome).text == nome }

    @Test fun appOpensWhenInstalledDownloadsWithProgressAndInstallsOrSaysItIsMissing() {
        install("com.example.filmes", "Filmes")
        val rest = CountDownLatch(1)
        // The APK body is 20,000 bytes. The rest latch is counted down only after "50%" has been
        // seen, and the install intent is checked after that.
        ApkServer(ByteArray(20000) { (it % 7).toByte() }, rest).use { apk ->
            val a = home(""""apps":[{"nome":"Filmes","pacote":"com.example.filmes","principal":true},
                {"nome":"Novela","pacote":"com.example.novela","principal":true,"url_apk":"${apk.url}"},
                {"nome":"Radio","pacote":"com.example.radio"}]""")
            val slots = a.findViewById<ViewGroup>(R.id.layoutAppsDestaque)
            // Filmes is installed, so tapping its slot starts an activity in its package.
            slots.getChildAt(0).performClick()
            assertEquals("com.example.filmes", a.started()!!.component!!.packageName)

            // Novela is not installed but has an APK URL, so tapping it asks to install it.
            slots.getChildAt(1).performClick()
            assertEquals("Instalar Novela", shadowOf(alert()).title)
            confirm()
            assertTrue(dialogTexts().containsAll(listOf("Baixando Novela", "Novela")))
            waitUntil("half the download") { dialogTexts().contains("50%") }
            rest.countDown()
            // The download dialog closing is the signal that the install intent has been started.
            waitUntil("install intent") { !latestDialog().isShowing }
            val installIntent = a.started()!!
            assertEquals(Intent.ACTION_VIEW, installIntent.action)
            // The APK is shared through the file provider's apk_cache path, named after the
            // package. The next check confirms the cached file holds exactly the bytes that were
            // served.
            assertEquals("content://com.draradex.launcher.fileprovider/apk_cache/com.example.novela.apk", installIntent.dataString)
            assertEquals("application/vnd.android.package-archive", installIntent.type)
            assertTrue(java.io.File(a.cacheDir, "com.example.novela.apk").readBytes().contentEquals(apk.body))

            // Radio is neither installed nor given an APK URL, so only a toast follows.
            a.rowItem("Radio").performClick()
            assertEquals("Radio nao instalado", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test fun dnsButtonOffersTheDownloadLaunchesTheAppOrSaysNoneIsConfigured() {
        val a = home(""""config":{"pacote_dns_app":"com.example.dns"},"dns_app_info":{"nome":"Dns Facil","url_apk":"http://127.0.0.1:9/dns.apk"}""")
        val dns = a.findViewById<View>(R.id.btnDns)
        dns.performClick()
        assertEquals("Instalar Dns Facil", shadowOf(alert()).title)
        // Once the DNS app is installed, the same button launches it instead of offering the
        // download.
        install("com.example.dns", "Dns Facil")
        dns.performClick()
        assertEquals("com.example.dns", a.started()!!.component!!.packageName)

        // A panel with no DNS package configured gives the toast.
        home(""""apps":[]""").findViewById<View>(R.id.btnDns).performClick()
        assertEquals("Nenhum app DNS configurado", ShadowToast.getTextOfLatestToast())
    }

    @Test fun allAppsListsLaunchableAppsByNameOpensOneAndBackCloses() {
        // The lowercase "alfa" checks that sorting ignores case. The non-launchable service and
        // the two other packages must not appear, since only alfa and Zeta are expected.
        install("com.example.zeta", "Zeta"); install("com.example.alfa", "alfa")
        install("com.example.servico", "Servico", launchable = false)
        install("com.draradex.setup", "Setup"); install("com.draradex.freezer", "Freezer")
        // This launcher lists itself only under HOME: a LAUNCHER entry makes leaving it out show.
        shadowOf(context.packageManager).addIntentFilterForActivity(ComponentName(context, MainActivity::class.java),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val home = home(""""apps":[]""")
        home.findViewById<View>(R.id.btnMeusApps).performClick()
        val (a, grid) = allApps(home)
        assertEquals("Meus Aplicativos", a.findViewById<TextView>(R.id.tvTituloApps).text.toString())
        assertEquals(listOf("alfa", "Zeta"), grid.map { it.findViewById<TextView>(R.id.tvGridNome).text.toString() })
        grid.named("Zeta").performClick()
        assertEquals("com.example.zeta", shadowOf(a).nextStartedActivity.component!!.packageName)
        // The Back key finishes the all-apps screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(a.isFinishing)
    }

    @Test fun selectionModeAddsAShortcutOnceAndItShowsInTheHomeRow() {
        install("com.example.zeta", "Zeta")
        val home = home(""""config":{"mostrar_btn_adicionar":true},"apps":[{"nome":"Filmes","pacote":"com.example.filmes","principal":true},{"nome":"Jogos","pacote":"com.example.jogos"}]""")
        // Filmes is marked principal and is absent from the row. With mostrar_btn_adicionar set,
        // the row ends with "+".
        assertEquals(listOf("Jogos", "+"), home.row())
        home.rowItem("+").performClick()
        var (a, grid) = allApps(home)
        assertEquals("Selecione um app para ADICIONAR como atalho", a.findViewById<TextView>(R.id.tvTituloApps).text.toString())
        grid.named("Zeta").performClick()
        assertEquals("Atalho criado: Zeta", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
        // The new shortcut is checked only after the home screen is paused and resumed.
        homeScreen.pause().resume()
        assertEquals(listOf("Jogos", "Zeta", "+"), home.row())

        home.rowItem("+").performClick()
        // A Kotlin destructuring declaration cannot reassign existing variables, so also assigns
        // the pair by hand.
        allApps(home).also { a = it.first; grid = it.second }
        grid.named("Zeta").performClick()
        // Picking an app that is already a shortcut only shows a toast and adds nothing.
        assertEquals("Zeta ja esta nos atalhos", ShadowToast.getTextOfLatestToast())
    }

    @Test fun longPressRemovesASavedShortcutAfterConfirmationButNotAPanelApp() {
        saveShortcut("Radio", "com.example.radio")
        val a = home(""""apps":[{"nome":"Filmes","pacote":"com.example.filmes","principal":true},{"nome":"Jogos","pacote":"com.example.jogos"}]""")
        // The saved shortcut Radio follows the panel's Jogos in the row.
        assertEquals(listOf("Jogos", "Radio"), a.row())
        a.rowItem("Jogos").performLongClick()
        // A long press on a panel app is refused with a toast and no dialog.
        assertEquals("Jogos e um app do painel", ShadowToast.getTextOfLatestToast())
        a.rowItem("Radio").performLongClick()
        assertEquals("Remover Radio dos atalhos?", shadowOf(alert()).message)
        confirm()
        assertEquals("Radio removido!", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Jogos"), a.row())
    }

    @Test fun dnsDialogListsTheFiveServersMarksTheSavedOneAndAppliesAndSavesAnother() {
        // commit writes synchronously, so the dialog reads the saved host when it opens.
        context.getSharedPreferences("tvbox_prefs", Context.MODE_PRIVATE).edit().putString("dns_ativo_dot", "one.one.one.one").commit()
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        DnsManager.mostrarDialog(a)
        val rows = latestDialog().findViewById<ViewGroup>(R.id.layoutDnsList).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
        val dot = { row: View -> shadowOf(row.findViewById<View>(R.id.dotStatus).background).createdFromResId }
        // Each row's first text has a prefix before its first space, and substringAfter strips it,
        // leaving the five server names in order.
        assertEquals(listOf("Google", "Cloudflare", "AdGuard", "NextDNS", "Padrão Sistema"), rows.map { texts(it)[0].substringAfter(' ') })
        // The second row (Cloudflare) is marked active for the saved host, and the first row is
        // not.
        assertEquals(listOf(R.drawable.dot_inactive, R.drawable.dot_active), rows.take(2).map(dot))
        assertEquals("🔵 DNS: one.one.one.one", latestDialog().findViewById<TextView>(R.id.tvDnsStatusLabel).text.toString())

        rows[0].performClick()
        // The setting is applied asynchronously, so the test waits for the success toast.
        waitUntil("apply") { ShadowToast.getTextOfLatestToast() == "DNS Google aplicado!" }
        assertEquals(listOf(R.drawable.dot_active, R.drawable.dot_inactive), rows.take(2).map(dot))
        // The chosen host is written to the global private_dns_specifier setting.
        assertEquals("dns.google", Settings.Global.getString(a.contentResolver, "private_dns_specifier"))
        DnsManager.mostrarDialog(a)
        // Reopening the dialog shows the new host, so the choice was saved.
        assertEquals("🔵 DNS: dns.google", latestDialog().findViewById<TextView>(R.id.tvDnsStatusLabel).text.toString())
    }
}
