/*
 * Starts MainActivity from a cached authorised licence answer, which home() writes with the
 * licence server stopped. It checks what the home draws from that answer and what it does on its
 * own: featured slots, banners and dots, the app row, the profile dialog, the notification, the
 * uninstall queue, the launcher update, the wait for a network and repeated checks. Main-thread
 * time is moved on with idle(), and conditions reached by other threads are awaited with
 * waitUntil. Some tests start LicenceServer after the home is up, so later checks reach it and end
 * on the block screen.
 */
package com.draradex.launcher

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.draradex.stubs.LicenceServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService

/** The home that an authorised answer describes, and what it does by itself. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * isShown is true only when the view and every ancestor are visible and attached, so a visible
     * child of a hidden frame does not count.
     */
    private fun MainActivity.shows(id: Int) = findViewById<View>(id).isShown
    private fun alert(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
    /**
     * Title and message are joined with " | " so that one assertEquals covers both; a null message
     * turns into the text "null".
     */
    private fun AlertDialog.text() = shadowOf(this).title.toString() + " | " + shadowOf(this).message
    /** The refresh button; with the licence server down, the cached answer is shown again. */
    private fun MainActivity.checkAgain() {
        findViewById<View>(R.id.btnAtualizar).performClick()
        // The loading frame going hidden again marks the end of the second check, which redraws
        // the home from the cache because the server is down.
        waitUntil("second check") { !shows(R.id.frameLayoutLoading) }
    }

    @Test fun authorisedAnswerShowsThemeBrandFeaturedAppsBannersAndTheRow() {
        // The locally saved shortcut joins the server's apps in the row.
        saveShortcut("Radio", "com.example.radio")
        val a = home("""
            "config":{"mostrar_btn_adicionar":true,"mostrar_dns":false},"tema":{"cor_fundo":"#102030"},
            "marca":{"ativo":true,"frase":"Bem-vindo"},"vendedor":{"nome":"Loja"},
            "banners":[{"titulo":"Estreias","url":""},{"titulo":"Esportes","url":""}],
            "apps":[{"nome":"Series","pacote":"com.example.series","principal":true,"ordem_principal":2},
                    {"nome":"Jogos","pacote":"com.example.jogos"},
                    {"nome":"Filmes","pacote":"com.example.filmes","principal":true,"ordem_principal":1}]""")
        // The cor_fundo "#102030" becomes an opaque ColorDrawable on the window's decor view.
        assertEquals(0xFF102030.toInt(), (a.window.decorView.background as ColorDrawable).color)
        assertEquals("Bem-vindo", a.findViewById<TextView>(R.id.tvMarcaFrase).text.toString())
        assertTrue(a.shows(R.id.layoutMarca) && a.shows(R.id.btnMeusApps) && a.shows(R.id.btnPerfil))
        // mostrar_dns false hides btnDns entirely (GONE), not just invisibly.
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnDns).visibility)

        val slots = a.findViewById<ViewGroup>(R.id.layoutAppsDestaque)
        // Featured apps are sorted by ordem_principal (Filmes 1 before Series 2), not by list
        // order, and the third slot is left empty.
        assertEquals(listOf("Filmes", "Series", ""), (0..2).map { slots.getChildAt(it).findViewById<TextView>(R.id.tvDestaqueName).text.toString() })
        assertEquals(3, slots.childCount)
        // The empty slot is faded to alpha 0.3 and cannot take focus, so D-pad navigation passes
        // over it.
        assertEquals(0.3f, slots.getChildAt(2).alpha)
        assertFalse(slots.getChildAt(2).isFocusable)

        val pager = a.findViewById<ViewPager2>(R.id.viewPagerBanners)
        val dots = a.findViewById<ViewGroup>(R.id.layoutDots)
        assertTrue(pager.isShown)
        assertEquals(2, pager.adapter!!.itemCount)
        // The dot for the current page is 16 wide and the others are 5. After 5000 ms of looper
        // time the pager is on page 1 and the widths have swapped.
        assertEquals(listOf(16, 5), (0..1).map { dots.getChildAt(it).layoutParams.width })
        idle(5000)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(5, 16), (0..1).map { dots.getChildAt(it).layoutParams.width })

        // Filmes and Series sit in the slots, so the row holds Jogos, then the saved Radio
        // shortcut, then the add tile allowed by mostrar_btn_adicionar.
        assertEquals(listOf("Jogos", "Radio", "+"), a.row())

        a.checkAgain()
        // ViewPager2's private callback list is read by reflection: after the home is redrawn, one
        // page-change callback is still registered, so redraws do not stack banner listeners.
        val callbacks = ViewPager2::class.java.getDeclaredField("mExternalPageChangeCallbacks").apply { isAccessible = true }.get(pager)
        assertEquals(1, (callbacks.javaClass.getDeclaredField("mCallbacks").apply { isAccessible = true }.get(callbacks) as List<*>).size)
    }

    @Test fun rowTileReboundWhileItsIconLoadsShowsTheNextAppsInstalledIcon() {
        install("com.example.radio", "Radio")
        // The latch holds back the second half of the icon body, so the Glide request for Jogos'
        // icon stays running until it is counted down.
        val rest = CountDownLatch(1)
        ApkServer(ByteArray(100), rest).use { icon ->
            val a = home(""""apps":[{"nome":"Filmes","pacote":"com.example.filmes","principal":true},
                {"nome":"Jogos","pacote":"com.example.jogos","icone":"${icon.url}"},{"nome":"Radio","pacote":"com.example.radio"}]""")
            val row = a.findViewById<RecyclerView>(R.id.recyclerApps)
            val tile = row.getChildViewHolder(a.rowItem("Jogos"))
            val img = tile.itemView.findViewById<ImageView>(R.id.imgAppIcon)
            // A fresh Glide target on the same ImageView reads back the request already attached
            // to it, which is the running load of Jogos' icon.
            val iconLoad = DrawableImageViewTarget(img).request!!
            // Position 1 of the row is Radio, so the tile that was loading Jogos' icon is rebound
            // to Radio and takes its installed icon straight away.
            row.adapter!!.onBindViewHolder(tile, 1)
            val installed = img.drawable
            rest.countDown()
            waitUntil("Jogos' icon load") { !iconLoad.isRunning }
            // When the delayed Jogos result arrives, it must not overwrite Radio's icon on the
            // reused tile.
            assertSame(installed, img.drawable)
        }
    }

    @Test fun profileDialogShowsClientMacVendorPhoneAndExpiry() {
        val a = home(""""nome_cliente":"Ana","vencimento":"2027-01-31","vendedor":{"nome":"Loja Sul","telefone":"5599"}""")
        a.findViewById<View>(R.id.btnPerfil).performClick()
        val shown = dialogTexts()
        // MAC is the Wi-Fi address that home() sets. The dialog's texts are collected from every
        // TextView in its window.
        assertTrue(shown.toString(), shown.containsAll(listOf("Ana", MAC, "Loja Sul", "5599", "2027-01-31")))
    }

    @Test fun serverNotificationShowsOnce() {
        val a = home(""""notificacao":{"titulo":"Aviso","mensagem":"Manutencao hoje"}""")
        assertEquals("Aviso | Manutencao hoje", alert().text())
        alert().dismiss()
        a.checkAgain()
        // The second check uses the same cached answer, but the count of dialogs ever shown stays
        // at 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test fun uninstallQueueOffersItsInstalledAppsInTurnAndClearsItOnTheServerWhenNoneIsLeft() {
        // Both packages are installed without a launcher activity; they only need to be present
        // for the uninstall queue.
        install("com.example.velho", "Velho", launchable = false)
        install("com.example.antigo", "Antigo", launchable = false)
        val a = home(""""desinstalar_fila":["com.example.velho","com.example.antigo"]""")
        LicenceServer.start()
        // The server is started only after the home came up from the cache, and its log is
        // cleared, so only the requests made from here on are counted.
        LicenceServer.received.clear()
        // The first queued package is offered, with its label and then its package name in
        // brackets.
        assertEquals("Remover App | O administrador solicitou a remocao de:\n\nVelho\n(com.example.velho)", alert().text())
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // idle(0) runs the click's posted work that shows the progress dialog. The uninstall
        // intent starts only after 1200 ms more.
        idle(0)
        assertTrue(dialogTexts().containsAll(listOf("Desinstalando Velho", "Aguardando confirmação do sistema...")))
        idle(1200)
        val uninstall = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.action)
        assertEquals("package:com.example.velho", uninstall.dataString)
        a.findViewById<View>(R.id.btnAtualizar).performClick()
        waitUntil("refusal") { a.shows(R.id.frameLayoutBloqueio) }
        // The refused check sends no acao field, because Velho is still installed at this point.
        assertEquals(null, LicenceServer.received.single()["acao"])

        val pm = shadowOf(a.packageManager)
        pm.removePackage("com.example.velho")
        LicenceServer.stop()
        a.findViewById<View>(R.id.btnTentarNovamente).performClick()
        // With Velho removed and the server down, retry falls back to the cache. Its queue is
        // offered again, now starting from Antigo.
        waitUntil("cached answer") { a.shows(R.id.layoutConteudo) }
        assertEquals("Remover App | O administrador solicitou a remocao de:\n\nAntigo\n(com.example.antigo)", alert().text())
        // Declining sends nothing: the server log gains its second entry only after Antigo is
        // removed as well.
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        pm.removePackage("com.example.antigo")
        a.findViewById<View>(R.id.btnAtualizar).performClick()
        // The failed check has handed the cached answer to the main thread once the app's executor is free.
        (MainActivity::class.java.getDeclaredField("executor").apply { isAccessible = true }.get(a) as ExecutorService).submit {}.get()
        // The server comes back only after the check has failed over to the cache. The clear
        // request sent for that cached answer, with no queued package left installed, then reaches
        // it.
        LicenceServer.start()
        waitUntil("clear request") { LicenceServer.received.size == 2 }
        assertEquals(mapOf("acao" to "limpar_fila", "mac" to MAC, "method" to "POST"), LicenceServer.received.last())
    }

    @Test fun newerLauncherVersionOffersUpdateDownloadsAndInstalls() {
        // The 30000-byte body counts up byte by byte, so the saved file can be compared exactly
        // with what was served.
        ApkServer(ByteArray(30000) { it.toByte() }).use { apk ->
            val a = home(""""config":{"launcher_versao":"2.0","launcher_apk_url":"${apk.url}"}""")
            // The update offer appears after 2000 ms of looper time. It quotes the current version
            // 1.0 and the launcher_versao 2.0.
            idle(2000)
            assertEquals("Atualizacao Disponivel", shadowOf(alert()).title)
            assertTrue(alert().text(), alert().text().contains("Versao atual: 1.0") && alert().text().contains("Nova versao:  2.0"))
            a.checkAgain()
            idle(2000)
            // A second check must not add a second offer: exactly one dialog is showing.
            assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
            alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // The progress dialog reaches 100% before it reads "Instalando...", and the install
            // intent follows 800 ms later.
            waitUntil("download") { dialogTexts().contains("Instalando...") }
            assertTrue(dialogTexts().containsAll(listOf("Atualizando Launcher", "100%")))
            idle(800)
            val installIntent = shadowOf(a).nextStartedActivity
            // The APK is written to the cache dir as launcher_update.apk and handed over through
            // the app's FileProvider under apk_cache, with read permission granted.
            assertEquals("content://com.draradex.launcher.fileprovider/apk_cache/launcher_update.apk", installIntent.dataString)
            assertEquals("application/vnd.android.package-archive", installIntent.type)
            assertTrue(installIntent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            assertTrue(java.io.File(a.cacheDir, "launcher_update.apk").readBytes().contentEquals(apk.body))
        }
    }

    @Test fun waitsForTheNetworkThenChecksTheLicenceOnConnectionOrTimeout() {
        // aguardarTimeout 30 saves the setting to wait up to 30 s. Without the internet
        // capability, the waiting frame shows instead of the loading frame.
        val a = home(""""apps":[]""", aguardarTimeout = 30)
        assertTrue(a.shows(R.id.frameAguardandoInternet))
        assertFalse(a.shows(R.id.frameLayoutLoading))
        assertTrue(a.tvAguardandoMsg.text.startsWith("Aguardando conexão..."))
        assertTrue(a.tvProgressoTimer.text.endsWith("s / 30s"))
        // Progress starts near zero, and the frame is still up after 2 s.
        assertTrue(a.findViewById<ProgressBar>(R.id.progressInternet).progress < 10)
        idle(2000)
        assertTrue(a.shows(R.id.frameAguardandoInternet))

        val cm = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Once the active network has the internet capability, the message reads connected within
        // 500 ms. The frame hides 500 ms later and the licence check runs.
        idle(500)
        assertEquals("✅ Conectado!", a.tvAguardandoMsg.text.toString())
        idle(500)
        assertFalse(a.shows(R.id.frameAguardandoInternet))
        waitUntil("licence check") { a.shows(R.id.layoutConteudo) }

        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        val b = home(""""apps":[]""", aguardarTimeout = 0)
        assertTrue(b.shows(R.id.frameAguardandoInternet))
        // With the capability removed and a timeout of 0, the offline message shows at once, and
        // the home still comes up from the cache.
        assertEquals("⚠️ Sem internet — usando dados locais...", b.tvAguardandoMsg.text.toString())
        idle(1000)
        waitUntil("licence check") { b.shows(R.id.layoutConteudo) }
    }

    @Test fun homeKeyAndTheFiveMinuteTimerCheckTheLicenceAgain() {
        val a = home(""""apps":[]""")
        LicenceServer.start()
        LicenceServer.received.clear()
        // The HOME key starts a check that reaches the running server, which refuses it; the
        // single request carries the box's MAC.
        a.onKeyDown(KeyEvent.KEYCODE_HOME, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME))
        waitUntil("refusal") { a.shows(R.id.frameLayoutBloqueio) }
        assertEquals(MAC, LicenceServer.received.single()["mac"])
        // Five minutes of looper time later, the timer sends a second request.
        idle(5 * 60 * 1000L)
        waitUntil("timer check") { LicenceServer.received.size == 2 }
    }
}
