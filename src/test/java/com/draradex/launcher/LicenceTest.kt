/*
 * Runs MainActivity's licence check with LicenceServer up, where its answers here are refusals, or
 * stopped. It checks the block screen, its buttons and focus, and the fall-back to a cached
 * authorised answer stored for the same MAC. The server is started before each test, and blocked()
 * starts the activity and waits until frameLayoutBloqueio is visible.
 */
package com.draradex.launcher

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.draradex.stubs.LicenceServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** MainActivity's licence check against the stand-in server (always refuses) or none. */
@RunWith(RobolectricTestRunner::class)
class LicenceTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before fun serverUp() = LicenceServer.start()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only the view's own visibility is checked, unlike isShown, so a visible view inside a hidden
     * parent still counts.
     */
    private fun MainActivity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun blocked(): MainActivity = start().also { a -> waitUntil("block screen") { a.shows(R.id.frameLayoutBloqueio) } }

    @Test fun startShowsTheServersRefusalWithTheMacAndTheNetworkStatus() {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        // Giving the active network the internet capability makes the block screen's network
        // status read "Conectado".
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        LicenceServer.received.clear()
        val a = blocked()
        val mac = a.text(R.id.tvBloqueioMac)
        // The shown MAC is six upper-case hex pairs joined by colons, and the same string is sent
        // in the POST.
        assertTrue(mac, mac.matches(Regex("([0-9A-F]{2}:){5}[0-9A-F]{2}")))
        val sent = LicenceServer.received.single()
        assertEquals("POST", sent["method"])
        assertEquals(mac, sent["mac"])
        val motivo = a.text(R.id.tvBloqueioMotivo)
        // The refusal reason names the MAC at its start and repeats it at its end.
        assertTrue(motivo, motivo.startsWith("Dispositivo $mac nao cadastrado"))
        assertTrue(motivo, motivo.endsWith("MAC enviado: $mac"))
        assertFalse(a.shows(R.id.layoutConteudo))
        assertEquals("Conectado", a.text(R.id.tvNetworkStatus))
        assertTrue(a.findViewById<View>(R.id.tvNetworkStatus).isShown)
    }

    @Test fun blockScreenRetriesOpensWifiMovesFocusAndIgnoresBack() {
        val a = blocked()
        val retry = a.findViewById<View>(R.id.btnTentarNovamente)
        val wifi = a.findViewById<View>(R.id.btnWifiBloqueio)
        // Retry takes focus when the block screen appears, and D-pad down and up move focus
        // between it and the Wi-Fi button.
        assertTrue(retry.isFocused)
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        assertTrue(wifi.isFocused)
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        assertTrue(retry.isFocused)

        wifi.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).nextStartedActivity.action)

        LicenceServer.received.clear()
        retry.performClick()
        // Retry hides the block screen at once while the new check runs, and that check sends
        // exactly one request.
        assertFalse(a.shows(R.id.frameLayoutBloqueio))
        waitUntil("the second check") { a.shows(R.id.frameLayoutBloqueio) }
        assertEquals(1, LicenceServer.received.size)

        // Back is swallowed: the activity does not finish and the block screen stays up.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        assertTrue(a.shows(R.id.frameLayoutBloqueio))
    }

    @Test fun offlineShowsNoConnectionThenACachedAuthorisedAnswerForTheSameMac() {
        LicenceServer.stop()
        val first = blocked()
        // With the server down and nothing cached, the reason reads as no connection.
        assertTrue(first.text(R.id.tvBloqueioMotivo).startsWith("Sem conexao. Verifique a internet."))
        val mac = first.text(R.id.tvBloqueioMac)

        val cache = """{"status":"autorizado","nome_cliente":"Ana","apps":[{"nome":"Filmes","pacote":"com.example.filmes","principal":true}]}"""
        // An authorised answer is cached for the MAC the block screen showed, timestamped one
        // minute ago, under the same keys that home() writes.
        context.getSharedPreferences("tvbox_cache", Context.MODE_PRIVATE).edit()
            .putString("licenca_cache", cache).putString("mac_cache", mac)
            .putLong("cache_ts", System.currentTimeMillis() - 60_000).commit()
        val a = start()
        waitUntil("home from the cache") { a.shows(R.id.layoutConteudo) }
        assertFalse(a.shows(R.id.frameLayoutBloqueio))
        val destaque = a.findViewById<android.view.ViewGroup>(R.id.layoutAppsDestaque).getChildAt(0)
        assertEquals("Filmes", destaque.findViewById<TextView>(R.id.tvDestaqueName).text.toString())
        // Falling back to the cache is also announced with a toast.
        assertEquals("Sem internet - usando dados locais", ShadowToast.getTextOfLatestToast())
    }
}
