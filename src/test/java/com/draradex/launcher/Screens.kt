package com.draradex.launcher

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.draradex.stubs.LicenceServer
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** Test helpers that start the screens as a user meets them. */
const val MAC = "AA:BB:CC:00:11:22"
val context: Context get() = RuntimeEnvironment.getApplication()
lateinit var homeScreen: ActivityController<MainActivity>

/**
 * Starts MainActivity behind the licence: the box reports [MAC], the licence server is down and
 * the authorised answer with the fields [answer] is cached for that MAC a minute ago, so the home shows from it.
 * With [aguardarTimeout], the saved setting to wait that many seconds for the network comes too,
 * and the home is not awaited.
 */
fun home(answer: String, aguardarTimeout: Int? = null): MainActivity {
    LicenceServer.stop()
    val wifi = context.getSystemService(WifiManager::class.java)
    shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setMacAddress(MAC) })
    val edit = context.getSharedPreferences("tvbox_cache", Context.MODE_PRIVATE).edit()
        .putString("licenca_cache", """{"status":"autorizado",$answer}""").putString("mac_cache", MAC)
        .putLong("cache_ts", System.currentTimeMillis() - 60_000)
    aguardarTimeout?.let { edit.putBoolean("aguardar_internet", true).putInt("aguardar_timeout", it) }
    edit.commit()
    // FileProvider keeps the folders of the first test that used it; each test has its own.
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
    homeScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
    val a = homeScreen.get()
    if (aguardarTimeout == null) waitUntil("home") { a.findViewById<View>(R.id.layoutConteudo).visibility == View.VISIBLE }
    return a
}

/** Runs the main looper's tasks due within [ms] (timers, animations, layout). */
fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** The items of a RecyclerView after a layout pass. */
fun RecyclerView.items(): List<View> = idle().let { (0 until childCount).map { getChildAt(it) } }

/** The names in the home row; "+" is the add tile. */
fun MainActivity.row(): List<String> = findViewById<RecyclerView>(R.id.recyclerApps).items()
    .map { it.findViewById<TextView>(R.id.tvAppName)?.text?.toString() ?: "+" }

fun MainActivity.rowItem(nome: String): View = findViewById<RecyclerView>(R.id.recyclerApps).items()[row().indexOf(nome)]

fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()
fun dialogTexts(): List<String> = texts(latestDialog().window!!.decorView)

fun saveShortcut(nome: String, pacote: String) = context.getSharedPreferences("atalhos_locais", Context.MODE_PRIVATE)
    .edit().putString("lista_atalhos", """[{"nome":"$nome","pacote":"$pacote"}]""").commit()

/** Installs [pacote] labelled [nome], with a launcher activity when [launchable]. */
fun install(pacote: String, nome: String, launchable: Boolean = true) {
    val pm = shadowOf(context.packageManager)
    pm.installPackage(PackageInfo().apply {
        packageName = pacote
        applicationInfo = ApplicationInfo().apply { packageName = pacote; nonLocalizedLabel = nome }
    })
    if (launchable) ComponentName(pacote, "$pacote.Main").let {
        pm.addActivityIfNotPresent(it)
        pm.addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
}

/** Serves [body] over http on 127.0.0.1; after the first half it waits for [rest] to open. */
class ApkServer(val body: ByteArray, val rest: CountDownLatch = CountDownLatch(0)) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { out ->
                out.write(body, 0, body.size / 2); out.flush()
                rest.await()
                out.write(body, body.size / 2, body.size - body.size / 2)
            }
        }
        start()
    }
    val url get() = "http://127.0.0.1:${server.address.port}/app.apk"
    override fun close() = server.stop(0)
}
