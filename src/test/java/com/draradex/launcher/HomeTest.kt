package com.draradex.launcher

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.draradex.stubs.LicenceServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

const val MAC = "AA:BB:CC:00:11:22"
val context: Context get() = RuntimeEnvironment.getApplication()

/**
 * Starts MainActivity behind the licence: the box reports [MAC], the licence server is down and
 * [answer] is the authorised answer cached for that MAC a minute ago, so the home shows from it.
 */
fun home(answer: String): MainActivity {
    LicenceServer.stop()
    val wifi = context.getSystemService(WifiManager::class.java)
    shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setMacAddress(MAC) })
    context.getSharedPreferences("tvbox_cache", Context.MODE_PRIVATE).edit()
        .putString("licenca_cache", """{"status":"autorizado",$answer}""").putString("mac_cache", MAC)
        .putLong("cache_ts", System.currentTimeMillis() - 60_000).commit()
    val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitUntil("home") { a.findViewById<View>(R.id.layoutConteudo).visibility == View.VISIBLE }
    return a
}

/** Runs the main looper's tasks due within [ms] (timers, animations, layout). */
fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** The texts of the home row's items, after a layout pass. */
fun MainActivity.row(): List<String> {
    idle()
    val r = findViewById<RecyclerView>(R.id.recyclerApps)
    return (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.tvAppName)?.text?.toString() ?: "+" }
}

fun saveShortcut(nome: String, pacote: String) = context.getSharedPreferences("atalhos_locais", Context.MODE_PRIVATE)
    .edit().putString("lista_atalhos", """[{"nome":"$nome","pacote":"$pacote"}]""").commit()

/** D4 and D21: the home that an authorised answer describes. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test fun authorisedAnswerShowsThemeBrandFeaturedAppsBannersAndTheRow() {
        saveShortcut("Radio", "com.example.radio")
        val a = home("""
            "config":{"mostrar_btn_adicionar":true,"mostrar_dns":false},"tema":{"cor_fundo":"#102030"},
            "marca":{"ativo":true,"frase":"Bem-vindo"},"vendedor":{"nome":"Loja"},
            "banners":[{"titulo":"Estreias","url":""},{"titulo":"Esportes","url":""}],
            "apps":[{"nome":"Series","pacote":"com.example.series","principal":true,"ordem_principal":2},
                    {"nome":"Jogos","pacote":"com.example.jogos"},
                    {"nome":"Filmes","pacote":"com.example.filmes","principal":true,"ordem_principal":1}]""")
        assertEquals(0xFF102030.toInt(), (a.window.decorView.background as ColorDrawable).color)
        assertEquals("Bem-vindo", a.findViewById<TextView>(R.id.tvMarcaFrase).text.toString())
        assertTrue(a.findViewById<View>(R.id.layoutMarca).isShown)
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnDns).visibility)
        assertTrue(a.findViewById<View>(R.id.btnMeusApps).isShown)

        val slots = a.findViewById<ViewGroup>(R.id.layoutAppsDestaque)
        assertEquals(3, slots.childCount)
        assertEquals(listOf("Filmes", "Series", ""), (0..2).map { slots.getChildAt(it).findViewById<TextView>(R.id.tvDestaqueName).text.toString() })
        assertEquals(0.3f, slots.getChildAt(2).alpha)
        assertFalse(slots.getChildAt(2).isFocusable)

        val pager = a.findViewById<ViewPager2>(R.id.viewPagerBanners)
        val dots = a.findViewById<ViewGroup>(R.id.layoutDots)
        assertTrue(pager.isShown)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(listOf(16, 5), (0..1).map { dots.getChildAt(it).layoutParams.width })
        idle(5000)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(5, 16), (0..1).map { dots.getChildAt(it).layoutParams.width })

        assertEquals(listOf("Jogos", "Radio", "+"), a.row())
    }
}
