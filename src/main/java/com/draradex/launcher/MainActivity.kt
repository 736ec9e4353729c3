/*
 * Runs a TV launcher home screen that is gated by a license check keyed on the device's MAC
 * address. At start the MAC is found by a cascade of probes. A single background executor then
 * posts it to the license endpoint. An authorized JSON answer is cached and drives the theme,
 * branding, toolbar buttons, banner carousel, featured and secondary app rows, a one-time notice,
 * a server-driven uninstall queue and a self-update offer. A failed request falls back to the
 * cache, or to a blocking screen with retry and Wi-Fi buttons, while a main-thread handler repeats
 * the check every five minutes and rotates the banners.
 */
package com.draradex.launcher

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.draradex.launcher.adapter.AppsAdapter
import com.draradex.launcher.adapter.BannerAdapter
import com.draradex.launcher.model.AppItem
import com.draradex.launcher.model.BannerItem
import com.draradex.launcher.model.Notificacao
import com.draradex.launcher.model.VendedorInfo
import com.draradex.launcher.network.ApiService
import java.net.HttpURLConnection
import java.net.NetworkInterface
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen state lives in mutable fields that processarResposta fills and the exibir/configurar
 * methods read, so parsing must finish before content is drawn. Both steps run on the main thread,
 * which keeps them ordered.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        private const val API_URL = "https://api.tvbox.example/launchertv/api/auth_box.php"
        /**
         * 5 * 60 * 1000 = 300,000 ms between silent license checks.
         */
        private const val REVALIDA_MS = 5 * 60 * 1000L
        /**
         * Each banner stays 5,000 ms before the carousel moves on.
         */
        private const val BANNER_MS: Long = 5000
        /**
         * Caps the featured row. configurarAppsDestaque always draws exactly this many cards,
         * padding with empty ones.
         */
        private const val MAX_PRINCIPAIS = 3
        /**
         * Passed unchanged to ApiService.verificarMAC for the license request only; the download
         * and queue-clearing connections set no timeout.
         */
        private const val API_TIMEOUT = 8000
    }

    /**
     * Bound once in bindViews, which onCreate calls right after setContentView; touching any of
     * these before that throws because they are lateinit.
     */
    private lateinit var frameLoading: FrameLayout
    private lateinit var frameBloqueio: FrameLayout
    private lateinit var layoutConteudo: View
    private lateinit var tvBloqueioMotivo: TextView
    private lateinit var tvBloqueioMac: TextView
    private lateinit var tvVencimento: TextView
    private lateinit var viewPagerBanners: ViewPager2
    private lateinit var layoutDots: LinearLayout
    private lateinit var layoutBannerPh: LinearLayout
    private lateinit var recyclerApps: RecyclerView
    private lateinit var layoutAppsDestaque: LinearLayout
    private lateinit var btnPerfil: Button
    private lateinit var btnMeusApps: ImageButton
    private lateinit var btnWifi: ImageButton
    private lateinit var btnConfig: ImageButton
    private lateinit var btnDns: ImageButton
    private lateinit var btnAtualizar: ImageButton
    private lateinit var btnTentarNovamente: Button
    private lateinit var btnWifiBloqueio: Button

    private lateinit var layoutMarca: LinearLayout
    private lateinit var imgMarcaLogo: ImageView
    private lateinit var tvMarcaFrase: TextView

    /**
     * Unlike the other views these are public, so they are reachable from outside the class,
     * including from the runnable to which aguardarConexao hands this activity.
     */
    lateinit var frameAguardando: FrameLayout
    lateinit var tvAguardandoMsg: TextView
    lateinit var progressInternet: ProgressBar
    lateinit var tvProgressoTimer: TextView
    private lateinit var imgWifiStatus: ImageView
    private lateinit var tvNetworkStatus: TextView

    /**
     * License key for every request and for the cache. It is set once in onCreate and is never
     * blank afterwards, because the last probe in capturarMAC always returns text.
     */
    private var macAddress = ""
    private var nomeCliente = ""
    private var vencimento = ""
    private var vencAlt = ""
    private var vendedorInfo = VendedorInfo()
    /**
     * Filled only while notifExibida is false. Once exibirConteudo has shown it, later answers
     * leave it alone, so a notice appears at most once per activity instance.
     */
    private var notificacao: Notificacao? = null
    private var notifExibida = false
    private var perfilDialog: AlertDialog? = null
    /**
     * Kept so verificarAtualizacaoLauncher can tell whether an update dialog is already on screen.
     */
    private var atualizacaoDialog: android.app.AlertDialog? = null

    /**
     * Server icon URLs for the toolbar buttons; an empty string makes aplicarIcone fall back to
     * the bundled drawable.
     */
    private var iconeMeusAppsUrl = ""
    private var iconeWifiUrl = ""
    private var iconeConfigUrl = ""
    private var iconeDnsUrl = ""
    private var iconeAtualizarUrl = ""
    private var pacoteDnsApp = ""
    private var launcherVersao = ""
    private var launcherApkUrl = ""

    /**
     * Toolbar visibility switches. A config block that lacks a key sets the switch back to true;
     * an answer with no config block at all keeps the previous values.
     */
    private var cfgMeusApps = true
    private var cfgWifi = true
    private var cfgConfig = true
    private var cfgDns = true

    /**
     * Last app list from the server, kept so onResume and shortcut removal can rebuild the
     * secondary row without a new request.
     */
    private var ultimosApps: List<AppItem> = emptyList()
    private var aguardarInternet = false
    private var aguardarTimeout = 30

    /**
     * Theme colors as hex strings, parsed only in aplicarTema; a server "tema" block replaces
     * them.
     */
    private var corFundo = "#080C14"
    private var corTopbar = "#0B1020"
    private var corDestaque = "#00D4FF"
    private var corCard = "#1A2840"
    private var corTexto = "#E8F4FF"
    private var corTexto2 = "#6A8AAA"
    private var dnsAppNome = ""
    private var dnsAppUrl = ""
    private var marcaLogo = ""
    private var marcaFrase = ""
    private var marcaAtivo = false

    /**
     * Main-looper handler shared by the banner timer, the revalidation loop and the delayed
     * dialogs and tones.
     */
    val handler = Handler(Looper.getMainLooper())
    private var bannerRunnable: Runnable? = null
    private var bannerCallback: ViewPager2.OnPageChangeCallback? = null
    private var revalidaRunnable: Runnable? = null
    private var estavaSemRede = false
    /**
     * One worker thread, so license checks, queue clearing and APK downloads run strictly one
     * after another. A long download therefore delays a pending license check until the download
     * ends.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private var mostrarBtnAdicionar = false


    /**
     * Preference file that holds the license JSON, the MAC it belongs to, its save time and the
     * waiting-for-internet settings.
     */
    private val PREFS = "tvbox_cache"
    private val KEY_CACHE = "licenca_cache"
    private val KEY_MAC = "mac_cache"
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; a cached answer older than this is ignored.
     */
    private val CACHE_TTL = 24 * 60 * 60 * 1000L

    /**
     * Views of the most recently built progress dialog. atualizarProgresso writes to these fields
     * rather than into the dialog it is given, so only the newest dialog's views ever change.
     */
    private var tvProgStatus: TextView? = null
    private var tvProgPct: TextView? = null
    private var tvProgDetalhe: TextView? = null
    private var progressBar: ProgressBar? = null


    /**
     * Startup order matters: views must be bound before the MAC is shown, and the MAC must be
     * known before the first check. The waiting path runs only when a previous authorized answer
     * saved aguardar_internet as true, so a first boot never waits. Revalidation is scheduled in
     * both cases.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imersivo()
        setContentView(R.layout.activity_main)
        bindViews()
        macAddress = capturarMAC()
        atualizarStatusRede()
        // With waiting on, the license check is handed to aguardarConexao as a callback instead of
        // running at once.
        if (aguardarInternetPrefs()) aguardarConexao { verificarLicenca(exibirLoading = true) }
        else verificarLicenca(exibirLoading = true)
        iniciarRevalidacao()
    }

    /**
     * Reapplies the immersive flags and network status on each return. It also rebuilds the
     * secondary row so that shortcuts added or removed elsewhere appear, but only once content has
     * been shown.
     */
    override fun onResume() {
        super.onResume()
        imersivo()
        atualizarStatusRede()
        registrarCallbackRede()
        if (ultimosApps.isNotEmpty() && layoutConteudo.visibility == View.VISIBLE) {
            // Uses the same split as exibirConteudo. If any app is principal, the secondary row
            // holds all non-principal apps. If none is, the first three count as featured and the
            // rest are secondary.
            val principais = ultimosApps.filter { it.principal }.sortedWith(OnResumeComparator()).take(MAX_PRINCIPAIS)
            val secundarios = ultimosApps.filter { !it.principal }
            val secFinais = if (principais.isEmpty()) ultimosApps.drop(MAX_PRINCIPAIS) else secundarios
            configurarAppsSecundarios(secFinais)
        }
    }

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Registers a listener for networks with internet capability so the status label follows
     * connects and drops. Any failure is ignored and the label simply stops updating live.
     */
    private fun registrarCallbackRede() {
        try {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Removes the previous listener first, so calling this on every onResume leaves
            // exactly one registered.
            networkCallback?.let { try { cm.unregisterNetworkCallback(it) } catch (e: Exception) {} }
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: android.net.Network) {
                    // Network callbacks are delivered off the main thread, so the view update is
                    // posted back with runOnUiThread.
                    runOnUiThread { atualizarStatusRede() }
                }
                override fun onLost(network: android.net.Network) {
                    runOnUiThread { atualizarStatusRede() }
                }
            }
            cm.registerNetworkCallback(NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback!!)
        } catch (e: Exception) {}
    }

    /**
     * Stops the two self-rescheduling runnables and the network listener. shutdown lets queued
     * executor jobs finish but accepts no new ones.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerRunnable?.let { handler.removeCallbacks(it) }
        revalidaRunnable?.let { handler.removeCallbacks(it) }
        networkCallback?.let { try { (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it) } catch (e: Exception) {} }
        executor.shutdown()
    }

    /**
     * Activity.onKeyDown only sees keys that no focused view consumed. While the block screen is
     * up, Up and Down toggle focus between its two buttons, Enter only restores focus when neither
     * has it, and every other key is swallowed by returning true.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (frameBloqueio.visibility == View.VISIBLE) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (btnWifiBloqueio.isFocused) btnTentarNovamente.requestFocus()
                    else btnWifiBloqueio.requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (btnTentarNovamente.isFocused) btnWifiBloqueio.requestFocus()
                    else btnTentarNovamente.requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    if (!btnTentarNovamente.isFocused && !btnWifiBloqueio.isFocused) btnTentarNovamente.requestFocus()
                    return true
                }
                else -> return true
            }
        }
        // A Home key that reaches this method triggers a silent license check without the loading
        // overlay.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            verificarLicenca(exibirLoading = false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * When this activity is the running home screen, a new home intent arrives here instead of
     * creating a new activity. The task is brought to the front, and any failure to do so is
     * ignored.
     */
    override fun onNewIntent(intent: android.content.Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        try {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            am.moveTaskToFront(taskId, 0)
        } catch (e: Exception) {}
    }

    /**
     * super is never called on either path, so Back does nothing on this screen.
     */
    override fun onBackPressed() {
        if (frameBloqueio.visibility == android.view.View.VISIBLE) return
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode; onCreate and onResume both
     * reapply it.
     */
    private fun imersivo() {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    /**
     * Looks up every view by id and wires the click handlers. The ids must exist in activity_main,
     * or the lateinit assignments fail at startup.
     */
    private fun bindViews() {
        frameLoading = findViewById(R.id.frameLayoutLoading)
        frameBloqueio = findViewById(R.id.frameLayoutBloqueio)
        layoutConteudo = findViewById(R.id.layoutConteudo)
        tvBloqueioMotivo = findViewById(R.id.tvBloqueioMotivo)
        tvBloqueioMac = findViewById(R.id.tvBloqueioMac)
        tvVencimento = findViewById(R.id.tvVencimento)
        viewPagerBanners = findViewById(R.id.viewPagerBanners)
        layoutDots = findViewById(R.id.layoutDots)
        layoutBannerPh = findViewById(R.id.layoutBannerPlaceholder)
        recyclerApps = findViewById(R.id.recyclerApps)
        layoutAppsDestaque = findViewById(R.id.layoutAppsDestaque)
        btnPerfil = findViewById(R.id.btnPerfil)
        btnMeusApps = findViewById(R.id.btnMeusApps)
        btnWifi = findViewById(R.id.btnWifi)
        btnConfig = findViewById(R.id.btnConfig)
        btnDns = findViewById(R.id.btnDns)
        btnAtualizar = findViewById(R.id.btnAtualizar)
        btnTentarNovamente = findViewById(R.id.btnTentarNovamente)
        btnWifiBloqueio = findViewById(R.id.btnWifiBloqueio)
        layoutMarca = findViewById(R.id.layoutMarca)
        imgMarcaLogo = findViewById(R.id.imgMarcaLogo)
        tvMarcaFrase = findViewById(R.id.tvMarcaFrase)
        frameAguardando = findViewById(R.id.frameAguardandoInternet)
        tvAguardandoMsg = findViewById(R.id.tvAguardandoMsg)
        progressInternet = findViewById(R.id.progressInternet)
        tvProgressoTimer = findViewById(R.id.tvProgressoTimer)
        imgWifiStatus = findViewById(R.id.imgWifiStatus)
        tvNetworkStatus = findViewById(R.id.tvNetworkStatus)

        btnPerfil.setOnClickListener { mostrarDialogPerfil() }
        btnMeusApps.setOnClickListener { AllAppsActivity.iniciarTodos(this) }
        btnWifi.setOnClickListener { startActivity(android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)) }
        btnConfig.setOnClickListener { startActivity(android.content.Intent(android.provider.Settings.ACTION_SETTINGS)) }
        btnDns.setOnClickListener { abrirAppDns() }
        btnAtualizar.setOnClickListener {
            // Rotates 360 degrees from the current angle, so repeated taps keep spinning rather
            // than stopping at a fixed value.
            btnAtualizar.animate().rotation(btnAtualizar.rotation + 360f).setDuration(600).start()
            verificarLicenca(exibirLoading = true)
        }
        btnTentarNovamente.setOnClickListener {
            // Hides the block screen before the check so the loading overlay shows while the
            // request runs.
            frameBloqueio.visibility = View.GONE
            verificarLicenca(exibirLoading = true)
        }
        btnWifiBloqueio.setOnClickListener {
            startActivity(android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
        }
    }

    // ── VERIFICAR LICENÇA ─────────────────────────────────────
    private fun verificarLicenca(exibirLoading: Boolean = true) {
        // The loading overlay is shown only for visible checks; silent ones keep the current
        // screen until the answer arrives.
        if (exibirLoading) mostrarLoading(true)
        // Puts the MAC on the block screen in advance, so it is shown even if the request fails.
        tvBloqueioMac.text = macAddress

        // The request runs on the executor, never on the main thread. Only the final processing is
        // posted back with runOnUiThread.
        executor.execute {
            try {
                android.util.Log.d("TVBoxLauncher", "Verificando MAC: [${macAddress}] URL: $API_URL")
                val json = ApiService.verificarMAC(API_URL, macAddress, API_TIMEOUT)
                android.util.Log.d("TVBoxLauncher", "Resposta: ${json.take(200)}")

                // Caches only answers whose status is "autorizado". The waiting settings are
                // stored here so the next onCreate can read them before any request. Parse errors
                // are ignored here because processarResposta parses the text again and reports
                // them.
                try {
                    val resp = org.json.JSONObject(json)
                    if (resp.optString("status") == "autorizado") {
                        salvarCache(json)
                        resp.optJSONObject("config")?.let {
                            // The key names differ: the server's aguardar_internet_timeout is
                            // stored as aguardar_timeout, which aguardarConexao reads. With no
                            // value the timeout defaults to 30.
                            getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                                .putBoolean("aguardar_internet", it.optBoolean("aguardar_internet", false))
                                .putInt("aguardar_timeout", it.optInt("aguardar_internet_timeout", 30))
                                .apply()
                        }
                    }
                } catch (_: Exception) {}

                android.util.Log.d("TVBoxLauncher", "API OK: ${json.take(300)}")
                runOnUiThread { processarResposta(json, exibirLoading) }
            } catch (e: Exception) {
                val cache = carregarCache()
                runOnUiThread {
                    if (cache != null) {
                        processarResposta(cache, exibirLoading)
                        // The toast comes after the cached answer is processed, so the user sees
                        // the restored content together with the offline notice.
                        mostrarAvisoOffline()
                    } else {
                        // With no cache, a visible check shows the block screen with the exception
                        // text. A silent check only hides the overlay and leaves the current
                        // content in place.
                        if (exibirLoading) exibirBloqueio("Sem conexao. Verifique a internet. (${e.message})")
                        else mostrarLoading(false)
                    }
                }
            }
        }
    }

    private fun mostrarAvisoOffline() {
        android.widget.Toast.makeText(this, "Sem internet - usando dados locais", android.widget.Toast.LENGTH_LONG).show()
    }

    /**
     * Called once from onCreate. The first silent check runs 300,000 ms later, and each run posts
     * itself again for the next interval until onDestroy removes it.
     */
    private fun iniciarRevalidacao() {
        revalidaRunnable = object : Runnable {
            override fun run() { verificarLicenca(exibirLoading = false); handler.postDelayed(this, REVALIDA_MS) }
        }
        handler.postDelayed(revalidaRunnable!!, REVALIDA_MS)
    }

    /**
     * Turns one license answer, live or cached, into field values and then redraws the screen.
     * Anything other than status "autorizado" leads to the block screen. Cached text always takes
     * the authorized branch, since only authorized answers are saved.
     */
    private fun processarResposta(json: String, exibirLoading: Boolean) {
        try {
            val obj = JSONObject(json)
            if (obj.optString("status") == "autorizado") {
                vencimento = obj.optString("vencimento", "--")
                vencAlt = obj.optString("vencimento_alternativo", "")
                nomeCliente = obj.optString("nome_cliente", "Cliente")

                // Each missing key falls back to its default here, not to the previous value.
                obj.optJSONObject("config")?.let { cfg ->
                    cfgMeusApps = cfg.optBoolean("mostrar_meus_apps", true)
                    cfgWifi  = cfg.optBoolean("mostrar_wifi", true)
                    cfgConfig = cfg.optBoolean("mostrar_configuracoes", true)
                    cfgDns = cfg.optBoolean("mostrar_dns", true)
                    iconeMeusAppsUrl = cfg.optString("icone_meus_apps", "")
                    iconeWifiUrl = cfg.optString("icone_wifi", "")
                    iconeConfigUrl = cfg.optString("icone_config", "")
                    iconeDnsUrl = cfg.optString("icone_dns", "")
                    iconeAtualizarUrl = cfg.optString("icone_atualizar", "")
                    pacoteDnsApp = cfg.optString("pacote_dns_app", "")
                    launcherVersao = cfg.optString("launcher_versao", "")
                    launcherApkUrl = cfg.optString("launcher_apk_url", "")
                    aguardarInternet = cfg.optBoolean("aguardar_internet", false)
                    aguardarTimeout = cfg.optInt("aguardar_internet_timeout", 30)
                    mostrarBtnAdicionar = cfg.optBoolean("mostrar_btn_adicionar", false)
                }

                // Branding is shown only when "ativo" is true and a logo or a phrase is present;
                // aplicarMarca checks both.
                obj.optJSONObject("marca")?.let { m ->
                    marcaAtivo = m.optBoolean("ativo", false)
                    marcaLogo = m.optString("logo", "")
                    marcaFrase = m.optString("frase", "")
                }

                obj.optJSONObject("dns_app_info")?.let { d ->
                    dnsAppNome = d.optString("nome", "")
                    dnsAppUrl  = d.optString("url_apk", "")
                }

                // Colors stay as strings; a malformed one is caught later in aplicarTema.
                obj.optJSONObject("tema")?.let { t ->
                    corFundo   = t.optString("cor_fundo", "#080C14")
                    corTopbar  = t.optString("cor_topbar", "#0B1020")
                    corDestaque= t.optString("cor_destaque", "#00D4FF")
                    corCard    = t.optString("cor_card", "#1A2840")
                    corTexto   = t.optString("cor_texto", "#E8F4FF")
                    corTexto2  = t.optString("cor_texto2", "#6A8AAA")
                }

                obj.optJSONObject("vendedor")?.let {
                    vendedorInfo = VendedorInfo(it.optString("nome"), it.optString("telefone"), it.optString("logo"), it.optString("qrcode"))
                }

                // After the notice has been shown once, later answers do not replace it.
                if (!notifExibida) {
                    obj.optJSONObject("notificacao")?.let { n ->
                        notificacao = Notificacao(n.optString("titulo"), n.optString("mensagem"), n.optString("som", "motivation"))
                    }
                }

                // Banners keep the server's order, which the carousel follows.
                val banners = mutableListOf<BannerItem>()
                obj.optJSONArray("banners")?.let { arr ->
                    for (i in 0 until arr.length()) arr.getJSONObject(i).let { b ->
                        banners.add(BannerItem(b.optString("titulo"), b.optString("url")))
                    }
                }

                val apps = mutableListOf<AppItem>()
                // The list is cleared before parsing. If an entry is not an object, getJSONObject
                // throws, the list stays empty and the catch below decides what to show.
                ultimosApps = emptyList()
                obj.optJSONArray("apps")?.let { arr ->
                    for (i in 0 until arr.length()) arr.getJSONObject(i).let { a ->
                        apps.add(AppItem(
                            a.optString("nome"), a.optString("pacote"), a.optString("icone"),
                            a.optString("icone_destaque"), a.optString("url_apk"),
                            a.optBoolean("principal", false), a.optInt("ordem_principal", 99)
                        ))
                    }
                }
                // Stored before drawing so onResume and shortcut removal work from the same list
                // that was just shown.
                ultimosApps = apps
                // Content is drawn before the uninstall queue is handled, so the queue dialog
                // opens over the home screen.
                exibirConteudo(banners, apps)
                // ✅ Processar fila de desinstalação do servidor
                obj.optJSONArray("desinstalar_fila")?.let { fila ->
                    if (fila.length() > 0) processarFilaDesinstalacao(fila)
                }
                // Runs after every authorized answer, so a user who chose "Depois" is asked again
                // after a later revalidation.
                handler.postDelayed({ verificarAtualizacaoLauncher() }, 2000)
            } else {
                // The server's "motivo", or a default text, followed by a blank line and the MAC
                // that was sent, so the user can report it.
                exibirBloqueio((obj.optString("motivo", "Acesso nao autorizado.")) +
                        System.lineSeparator() + System.lineSeparator() + "MAC enviado: $macAddress")
            }
        } catch (e: Exception) {
            // A malformed answer blocks the screen only on visible checks; a silent check leaves
            // the current content untouched.
            if (exibirLoading) exibirBloqueio("Erro ao processar resposta." + System.lineSeparator() + "${e.message}")
        }
    }

    /**
     * Handles the server's list of packages to remove. Entries that are empty or not installed are
     * dropped. If nothing is left, the server is told to clear the queue. Otherwise only the first
     * installed package is offered, and the user must confirm.
     */
    private fun processarFilaDesinstalacao(fila: JSONArray) {
        val instalados = mutableListOf<Pair<String, String>>()
        for (i in 0 until fila.length()) {
            val pacote = fila.optString(i, "")
            if (pacote.isEmpty()) continue
            try {
                // getPackageInfo throws for a package that is not installed, and the catch skips
                // it. For example, a queue of ["a.b", "c.d"] with only c.d installed offers c.d.
                val info = packageManager.getPackageInfo(pacote, 0)
                val nome = packageManager.getApplicationLabel(info.applicationInfo).toString()
                instalados.add(Pair(pacote, nome))
            } catch (e: Exception) {}
        }

        // Clearing happens only when no listed app remains installed, so a cancelled removal keeps
        // the queue for the next answer.
        if (instalados.isEmpty()) {
            limparFilaServidor()
            return
        }

        // Processar um por vez: the queue stays on the server until none of its apps is installed,
        // so the next answer offers the next app, or this one again when its removal was cancelled.
        val (pacote, nome) = instalados[0]

        // Not cancelable: the user must choose between uninstalling now and "Depois", which only
        // closes the dialog.
        android.app.AlertDialog.Builder(this)
            .setTitle("Remover App")
            .setMessage("O administrador solicitou a remocao de:\n\n$nome\n($pacote)")
            .setPositiveButton("Desinstalar") { _, _ ->
                val progDesinstalar = criarDialogProgresso("Desinstalando $nome", nome)
                // Shows an indeterminate bar for 1.2 s before handing over to the system uninstall
                // screen. This is only a visual pause; removal is confirmed in the system's own
                // screen.
                progDesinstalar.show()
                atualizarProgresso(progDesinstalar, -1, "", "", 0, "Aguardando confirmação do sistema...")
                handler.postDelayed({
                    progDesinstalar.dismiss()
                    try {
                        val uri = android.net.Uri.parse("package:$pacote")
                        val intent = android.content.Intent(android.content.Intent.ACTION_UNINSTALL_PACKAGE, uri)
                        // Asks the system not to send a result back, since this activity starts
                        // the uninstall without waiting for one.
                        intent.putExtra(android.content.Intent.EXTRA_RETURN_RESULT, false)
                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: Exception) {
                        // If ACTION_UNINSTALL_PACKAGE cannot be started, ACTION_DELETE is tried. A
                        // toast appears only when both fail.
                        try {
                            val intent2 = android.content.Intent(android.content.Intent.ACTION_DELETE, android.net.Uri.parse("package:$pacote"))
                            intent2.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent2)
                        } catch (e2: Exception) {
                            android.widget.Toast.makeText(this, "Erro ao desinstalar: ${e2.message}", android.widget.Toast.LENGTH_LONG).show()
                        }
                    }
                }, 1200)
            }
            .setNegativeButton("Depois", null)
            .setCancelable(false)
            .show()
    }

    /**
     * Builds the progress dialog in code and stores its status, bar, percent and detail views in
     * the shared fields that atualizarProgresso writes to. Padding and bar height are raw pixels.
     * The dialog cannot be cancelled, so only the code that created it closes it.
     */
    private fun criarDialogProgresso(titulo: String, appNome: String): android.app.AlertDialog {
        val layout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(40, 32, 40, 24)
        }
        val tvTitulo = android.widget.TextView(this).apply {
            text = titulo; textSize = 15f; setTypeface(null, Typeface.BOLD)
            setTextColor(0xFFE8F4FF.toInt()); setPadding(0, 0, 0, 4)
        }
        val tvNome = android.widget.TextView(this).apply {
            text = appNome; textSize = 11f; setTextColor(0xFF5A7A9A.toInt()); setPadding(0, 0, 0, 20)
        }
        val tvStatus = android.widget.TextView(this).apply {
            text = "Preparando..."; textSize = 11f; setTextColor(0xFF00D4FF.toInt()); setPadding(0, 0, 0, 10)
        }
        tvProgStatus = tvStatus
        val pb = android.widget.ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
            layoutParams = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 16)
            max = 100; progress = 0
            // Tinting is wrapped in try, so a failure leaves the default bar colors and does not
            // stop the dialog from being built.
            try { progressTintList = android.content.res.ColorStateList.valueOf(0xFF00D4FF.toInt()); progressBackgroundTintList = android.content.res.ColorStateList.valueOf(0xFF1E2D4A.toInt()) } catch (e: Exception) {}
        }
        progressBar = pb
        val tvPct = android.widget.TextView(this).apply {
            text = "0%"; textSize = 22f; setTypeface(null, Typeface.BOLD)
            setTextColor(0xFF00D4FF.toInt()); gravity = android.view.Gravity.CENTER; setPadding(0, 14, 0, 4)
        }
        tvProgPct = tvPct
        val tvDetalhe = android.widget.TextView(this).apply {
            text = ""; textSize = 10f; setTextColor(0xFF445566.toInt()); gravity = android.view.Gravity.CENTER; typeface = Typeface.MONOSPACE
        }
        tvProgDetalhe = tvDetalhe
        layout.addView(tvTitulo); layout.addView(tvNome); layout.addView(tvStatus); layout.addView(pb); layout.addView(tvPct); layout.addView(tvDetalhe)
        val dialog = android.app.AlertDialog.Builder(this).setView(layout).setCancelable(false).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    /**
     * A negative pct switches the bar to indeterminate and shows "..." in place of a number.
     * Otherwise the bar and the text show pct, with the speed added only when kbps is above zero.
     */
    private fun atualizarProgresso(dialog: android.app.AlertDialog, pct: Int, baixado: String, total: String, kbps: Int, status: String) {
        // Updates that arrive after the dialog has been dismissed are dropped.
        if (!dialog.isShowing) return
        tvProgStatus?.text = status
        if (pct < 0) { progressBar?.isIndeterminate = true; tvProgPct?.text = "..."; tvProgDetalhe?.text = "" }
        else { progressBar?.isIndeterminate = false; progressBar?.progress = pct; tvProgPct?.text = "$pct%"; tvProgDetalhe?.text = if (kbps > 0) "$baixado / $total  •  $kbps KB/s" else "$baixado / $total" }
    }

    /**
     * Uses binary units: 1,572,864 bytes gives "1.5 MB", 2,048 gives "2 KB" and 512 gives "512 B".
     * Formatting uses the default locale, so the decimal separator can be a comma.
     */
    private fun formatBytes(bytes: Long): String = when {
        bytes >= 1024 * 1024 -> "%.1f MB".format(bytes / 1024.0 / 1024)
        bytes >= 1024 -> "%.0f KB".format(bytes / 1024.0)
        else -> "$bytes B"
    }

    /**
     * Tells the server, on the executor, to clear this MAC's uninstall queue with a form-encoded
     * POST. The response is not read, and any failure is ignored, so the server keeps the queue
     * and the next answer offers it again.
     */
    private fun limparFilaServidor() {
        executor.execute {
            try {
                val url = java.net.URL(API_URL)
                val post = "acao=limpar_fila&mac=" + java.net.URLEncoder.encode(macAddress, "UTF-8")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"; conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                conn.outputStream.write(post.toByteArray(Charsets.UTF_8)); conn.outputStream.flush(); conn.outputStream.close()
                // Reading responseCode forces the request to be sent and completed before the
                // connection is closed.
                conn.responseCode; conn.disconnect()
            } catch (e: Exception) {}
        }
    }

    /**
     * Offers a launcher update when the server gives both a version and an APK URL. The check is
     * plain string equality, so any difference from the installed versionName triggers the offer,
     * in either direction.
     */
    private fun verificarAtualizacaoLauncher() {
        if (launcherVersao.isBlank() || launcherApkUrl.isBlank()) return
        // A missing versionName or a lookup failure counts as "0".
        val versaoInstalada = try { packageManager.getPackageInfo(packageName, 0).versionName?.trim() ?: "0" } catch (e: Exception) { "0" }
        val versaoServidor = launcherVersao.trim()
        if (versaoServidor == versaoInstalada) return
        android.util.Log.d("TVBoxUpdate", "Atualização disponível: $versaoInstalada → $versaoServidor")
        // One update dialog at a time: a revalidation while it is still open shows no second one.
        if (isFinishing || isDestroyed || atualizacaoDialog?.isShowing == true) return
        // Not cancelable; "Atualizar" starts the download and "Depois" only closes the dialog.
        atualizacaoDialog = android.app.AlertDialog.Builder(this)
            .setTitle("Atualizacao Disponivel")
            .setMessage("Nova versao disponivel!" + System.lineSeparator() + System.lineSeparator() + "Versao atual: $versaoInstalada" + System.lineSeparator() + "Nova versao:  $versaoServidor" + System.lineSeparator() + System.lineSeparator() + "Deseja atualizar?")
            .setPositiveButton("Atualizar") { _, _ -> baixarEInstalarLauncher() }
            .setNegativeButton("Depois", null).setCancelable(false).show()
    }

    /**
     * Downloads the update APK on the executor into a fixed cache file, overwriting any earlier
     * one, while showing progress. After the download it opens the system installer through
     * FileProvider.
     */
    private fun baixarEInstalarLauncher() {
        val dialog = criarDialogProgresso("Atualizando Launcher", "TVBox Launcher")
        dialog.show()
        executor.execute {
            try {
                val conn = (java.net.URL(launcherApkUrl).openConnection() as HttpURLConnection); conn.connect()
                // contentLength is -1 when the server sends no length; the percentage then stays
                // indeterminate and the total shows "?".
                val total = conn.contentLength.toLong(); val arq = java.io.File(cacheDir, "launcher_update.apk")
                var baixado = 0L; val inicio = System.currentTimeMillis()
                conn.inputStream.use { input -> arq.outputStream().use { output ->
                    val buf = ByteArray(8192); var n: Int
                    while (input.read(buf).also { n = it } != -1) {
                        output.write(buf, 0, n); baixado += n
                        // For example, 3,000,000 of 6,000,000 bytes gives 50.
                        val pct = if (total > 0) (baixado * 100 / total).toInt() else -1
                        // Integer KiB divided by elapsed seconds: 2,097,152 bytes after 4.0 s
                        // gives 2048 / 4.0 = 512 KB/s. The speed stays 0 while no time has passed.
                        val kbps = ((System.currentTimeMillis() - inicio) / 1000.0).let { elapsed -> if (elapsed > 0) (baixado / 1024 / elapsed).toInt() else 0 }
                        // One UI post is made per 8 KB chunk read.
                        runOnUiThread { atualizarProgresso(dialog, pct, formatBytes(baixado), if (total > 0) formatBytes(total) else "?", kbps, "Baixando atualização...") }
                    }
                }}
                conn.disconnect()
                runOnUiThread {
                    atualizarProgresso(dialog, 100, formatBytes(total), formatBytes(total), 0, "Instalando...")
                    // An 800 ms pause lets "Instalando..." show before the dialog closes and the
                    // installer opens.
                    handler.postDelayed({
                        dialog.dismiss()
                        // The authority is this package name plus ".fileprovider"; FileProvider
                        // throws if no provider with that authority covers the cache directory.
                        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", arq)
                        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
                            setDataAndType(uri, "application/vnd.android.package-archive")
                            addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION or android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                    }, 800)
                }
            } catch (e: Exception) { runOnUiThread { dialog.dismiss(); android.widget.Toast.makeText(this, "Erro ao baixar: ${e.message}", android.widget.Toast.LENGTH_LONG).show() } }
        }
    }

    /**
     * Hides the overlay and the content and shows the reason with the MAC. Focus is requested in a
     * post so it applies after the block screen is laid out; a D-pad remote needs a focused button
     * to act.
     */
    private fun exibirBloqueio(motivo: String) {
        mostrarLoading(false)
        layoutConteudo.visibility = View.GONE
        frameBloqueio.visibility = View.VISIBLE
        tvBloqueioMotivo.text = motivo
        tvBloqueioMac.text = macAddress
        btnTentarNovamente.post {
            btnTentarNovamente.isFocusable = true
            btnTentarNovamente.isFocusableInTouchMode = true
            btnTentarNovamente.requestFocus()
            btnTentarNovamente.requestFocusFromTouch()
        }
    }

    /**
     * Draws the authorized home screen from the current fields and the parsed lists. The theme,
     * branding, toolbar visibility and icons come first, then the featured row, banners and
     * secondary row. The one-time notice is shown last.
     */
    private fun exibirConteudo(banners: List<BannerItem>, apps: List<AppItem>) {
        mostrarLoading(false)
        frameBloqueio.visibility = View.GONE
        layoutConteudo.visibility = View.VISIBLE
        // The expiry label on the home screen is always hidden; the date appears only in the
        // profile dialog.
        tvVencimento.visibility = View.GONE
        aplicarTema()
        aplicarMarca()
        btnMeusApps.visibility = if (cfgMeusApps) View.VISIBLE else View.GONE
        btnWifi.visibility = if (cfgWifi) View.VISIBLE else View.GONE
        btnConfig.visibility = if (cfgConfig) View.VISIBLE else View.GONE
        btnDns.visibility = if (cfgDns) View.VISIBLE else View.GONE
        aplicarIcone(btnMeusApps, iconeMeusAppsUrl, R.drawable.ic_my_apps)
        aplicarIcone(btnWifi, iconeWifiUrl, R.drawable.ic_wifi_on)
        aplicarIcone(btnConfig, iconeConfigUrl, R.drawable.ic_settings)
        aplicarIcone(btnDns, iconeDnsUrl, R.drawable.ic_dns)
        aplicarIcone(btnAtualizar, iconeAtualizarUrl, R.drawable.ic_refresh)

        // Example: A is principal and B to E are not, so the featured row gets [A] plus two empty
        // slots and the secondary row gets B to E. With no principal, A, B and C are featured and
        // D and E are secondary.
        val principais = apps.filter { it.principal }.sortedWith(ExibirConteudoComparator()).take(MAX_PRINCIPAIS)
        val secundarios = apps.filter { !it.principal }
        val destaques = if (principais.isNotEmpty()) principais else apps.take(MAX_PRINCIPAIS)
        val secFinais   = if (principais.isNotEmpty()) secundarios else apps.drop(MAX_PRINCIPAIS)

        configurarAppsDestaque(destaques)
        configurarBanners(banners)
        configurarAppsSecundarios(secFinais)

        // The flag is set right after the notice is shown, so a later redraw does not show it
        // again.
        if (!notifExibida) notificacao?.let { mostrarNotificacao(it); notifExibida = true }
    }

    private fun mostrarLoading(show: Boolean) {
        frameLoading.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hides the brand area unless branding is active and has a logo or a phrase. The logo view and
     * the phrase view are each hidden when their value is empty.
     */
    private fun aplicarMarca() {
        if (!marcaAtivo || (marcaLogo.isEmpty() && marcaFrase.isEmpty())) { layoutMarca.visibility = View.GONE; return }
        layoutMarca.visibility = View.VISIBLE
        tvMarcaFrase.text = marcaFrase
        tvMarcaFrase.visibility = if (marcaFrase.isNotEmpty()) View.VISIBLE else View.GONE
        if (marcaLogo.isNotEmpty()) {
            imgMarcaLogo.visibility = View.VISIBLE
            // A transparent placeholder keeps the area blank until the logo loads.
            Glide.with(this).load(marcaLogo).dontAnimate().placeholder(android.R.color.transparent).into(imgMarcaLogo)
        } else imgMarcaLogo.visibility = View.GONE
    }

    /**
     * Applies the server colors to the window, the content, the top bar, the profile button, the
     * app section and the apps label.
     */
    private fun aplicarTema() {
        try {
            // All six colors are parsed before any is applied, so one malformed value leaves the
            // whole theme unchanged.
            val fundo = Color.parseColor(corFundo)
            val topbar = Color.parseColor(corTopbar)
            val destaque = Color.parseColor(corDestaque)
            val card = Color.parseColor(corCard)
            val texto = Color.parseColor(corTexto)
            val texto2 = Color.parseColor(corTexto2)
            window.decorView.setBackgroundColor(fundo)
            layoutConteudo.setBackgroundColor(fundo)
            // topbar (primeiro filho do conteudo)
            ((findViewById<View>(R.id.layoutConteudo) as? LinearLayout)?.getChildAt(0) as? LinearLayout)?.setBackgroundColor(topbar)
            // botoes topbar
            btnPerfil.setTextColor(destaque)
            // secao apps
            (recyclerApps.parent as? LinearLayout)?.setBackgroundColor(topbar)
            // label APPS - tenta achar por id, se nao existir nao quebra
            try { findViewById<TextView>(R.id.tvLabelApps)?.setTextColor(texto2) } catch (e: Exception) {}
            // card destaque
            val cardBg = android.graphics.drawable.GradientDrawable().apply {
                setColor(card)
                cornerRadius = 10f * resources.displayMetrics.density
            }
        } catch (e: Exception) {}
    }

    /**
     * Loads a server icon cropped to a circle, with the bundled drawable as placeholder and on
     * error.
     */
    private fun aplicarIcone(btn: ImageButton, url: String, fallback: Int) {
        if (url.isNotEmpty()) {
            Glide.with(this).load(url).placeholder(fallback).error(fallback).dontAnimate().circleCrop().into(btn)
        } else {
            // Clearing the Glide request first stops an earlier load from later overwriting the
            // fallback icon.
            Glide.with(this).clear(btn); btn.setImageResource(fallback)
        }
    }

    /**
     * Rebuilds the featured row from scratch with exactly MAX_PRINCIPAIS cards. Filled cards open
     * or install their app and grow by 5% when focused. Padded cards are faded and inert.
     */
    private fun configurarAppsDestaque(apps: List<AppItem>) {
        layoutAppsDestaque.removeAllViews()

        // Garante exatamente 3 posições
        val destaques: List<AppItem?> = if (apps.size < MAX_PRINCIPAIS) {
            // Example: one app gives [app, null, null], so the row keeps its width.
            apps + List(MAX_PRINCIPAIS - apps.size) { null }
        } else {
            apps.take(MAX_PRINCIPAIS)
        }

        destaques.forEach { app ->
            val card = LayoutInflater.from(this)
                .inflate(R.layout.item_app_destaque, layoutAppsDestaque, false)

            if (app != null) {
                val img = card.findViewById<ImageView>(R.id.imgDestaqueIcon)
                val txt = card.findViewById<TextView>(R.id.tvDestaqueName)
                txt.text = app.nome
                // Usa icone_destaque se disponivel, senao icone do sistema
                val urlIcone = app.iconeDestaque.ifEmpty { null }
                if (urlIcone != null) {
                    Glide.with(this).load(urlIcone)
                        .dontAnimate()
                        .placeholder(R.drawable.ic_app_placeholder)
                        .centerCrop()
                        .into(img)
                } else {
                    try {
                        // getApplicationIcon throws when the package is not installed, and the
                        // placeholder is shown instead.
                        img.setImageDrawable(packageManager.getApplicationIcon(app.pacote))
                    } catch (e: Exception) { img.setImageResource(R.drawable.ic_app_placeholder) }
                }
                card.setOnClickListener { abrirOuInstalar(app) }
                card.setOnFocusChangeListener { v, f ->
                    v.animate().scaleX(if (f) 1.05f else 1f).scaleY(if (f) 1.05f else 1f).setDuration(120).start()
                }
            } else {
                // Slot vazio: esmaecido, sem clique nem foco
                card.isClickable = false
                // Not focusable, so D-pad navigation skips the empty slots.
                card.isFocusable = false
                card.alpha = 0.3f
            }

            layoutAppsDestaque.addView(card)
        }
    }

    /**
     * Builds the horizontal secondary row from the given apps plus locally saved shortcuts. A new
     * layout manager and adapter are made on every call.
     */
    private fun configurarAppsSecundarios(apps: List<AppItem>) {
        // Injeta atalhos salvos que não estão no painel
        val atalhos = AllAppsActivity.getAtalhosSalvos(this)
        val appsComAtalhos = apps.toMutableList()
        for ((nome, pacote) in atalhos) {
            // Shortcuts are matched by package, so an app already in the list is not added twice.
            // The added entries are not principal, have no icon or APK URL, and get order 99.
            if (appsComAtalhos.none { it.pacote == pacote }) {
                appsComAtalhos.add(AppItem(nome, pacote, "", "", "", false, 99))
            }
        }
        recyclerApps.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The "add" callback is passed only when the server enables it; otherwise the adapter gets
        // null.
        val onAdicionar: (() -> Unit)? = if (mostrarBtnAdicionar) { { AllAppsActivity.iniciar(this) } } else null
        val adapter = AppsAdapter(appsComAtalhos, { app -> abrirOuInstalar(app) }, onAdicionar,
            { app -> confirmarRemoverAtalho(app) })
        recyclerApps.adapter = adapter
    }

    /**
     * Shows a placeholder when there are no banners. Otherwise it sets a new adapter, rebuilds the
     * dots and restarts the single auto-advance timer.
     */
    private fun configurarBanners(banners: List<BannerItem>) {
        if (banners.isEmpty()) { layoutBannerPh.visibility = View.VISIBLE; viewPagerBanners.visibility = View.GONE; return }
        layoutBannerPh.visibility = View.GONE; viewPagerBanners.visibility = View.VISIBLE
        // Keeps every banner page alive; maxOf prevents a limit below 1.
        viewPagerBanners.offscreenPageLimit = maxOf(1, banners.size)
        // Limpa adaptador anterior e seta novo
        viewPagerBanners.adapter = null
        val adapter = BannerAdapter(banners)
        viewPagerBanners.adapter = adapter
        criarDots(banners.size, 0)
        // The last refresh's callback goes, so each refresh leaves exactly one.
        bannerCallback?.let { viewPagerBanners.unregisterOnPageChangeCallback(it) }
        bannerCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) { criarDots(banners.size, position) }
        }.also { viewPagerBanners.registerOnPageChangeCallback(it) }
        // The previous timer is removed, so repeated answers do not stack several timers that
        // would advance faster.
        bannerRunnable?.let { handler.removeCallbacks(it) }
        bannerRunnable = object : Runnable {
            override fun run() {
                // Wraps around the end: with 3 banners, index 2 goes to (2 + 1) % 3 = 0.
                viewPagerBanners.setCurrentItem((viewPagerBanners.currentItem + 1) % banners.size, true)
                handler.postDelayed(this, BANNER_MS)
            }
        }
        handler.postDelayed(bannerRunnable!!, BANNER_MS)
    }

    /**
     * Redraws every dot on each page change. The active dot is 16 px wide and the others are 5 px;
     * sizes and margins are raw pixels.
     */
    private fun criarDots(total: Int, atual: Int) {
        layoutDots.removeAllViews()
        for (i in 0 until total) View(this).apply {
            layoutParams = LinearLayout.LayoutParams(if (i == atual) 16 else 5, 5).apply { setMargins(2, 0, 2, 0) }
            background = getDrawable(if (i == atual) R.drawable.dot_active else R.drawable.dot_inactive)
        }.also { layoutDots.addView(it) }
    }

    /**
     * Builds the profile dialog each time it is opened. Example greeting: hour 15 is not below 12
     * but is below 18, so "Boa tarde" is shown.
     */
    private fun mostrarDialogPerfil() {
        val dlgView = LayoutInflater.from(this).inflate(R.layout.dialog_perfil, null)
        val hora = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY)
        dlgView.findViewById<TextView>(R.id.tvSaudacao).text = (if (hora < 12) "Bom dia" else if (hora < 18) "Boa tarde" else "Boa noite") + "! \uD83D\uDC4B"
        dlgView.findViewById<TextView>(R.id.tvNomeCliente).text = nomeCliente
        dlgView.findViewById<TextView>(R.id.tvIdCliente).text = macAddress
        dlgView.findViewById<TextView>(R.id.tvNomeVendedor).text = vendedorInfo.nome.ifEmpty { "Administrador" }
        dlgView.findViewById<TextView>(R.id.tvTelSuporte).text = vendedorInfo.telefone.ifEmpty { "Não informado" }
        // The alternative expiry text, when present, replaces the plain date.
        dlgView.findViewById<TextView>(R.id.tvVencPerfil).text = if (vencAlt.isNotEmpty()) vencAlt else vencimento
        // The vendor logo and QR code stay hidden unless their URLs are non-empty.
        if (vendedorInfo.logo.isNotEmpty()) { dlgView.findViewById<ImageView>(R.id.imgLogoVendedor).apply { visibility = View.VISIBLE }.also { Glide.with(this).load(vendedorInfo.logo).dontAnimate().into(it) } }
        if (vendedorInfo.qrcode.isNotEmpty()) { dlgView.findViewById<LinearLayout>(R.id.layoutQrcode).visibility = View.VISIBLE; Glide.with(this).load(vendedorInfo.qrcode).dontAnimate().into(dlgView.findViewById<ImageView>(R.id.imgQrcode)) }
        // The dialog is kept in a field so the close button's listener can dismiss it.
        perfilDialog = AlertDialog.Builder(this).setView(dlgView).setCancelable(true).create()
        dlgView.findViewById<Button>(R.id.btnFecharPerfil).setOnClickListener { perfilDialog?.dismiss() }
        perfilDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        perfilDialog?.show()
    }

    /**
     * Opens the configured DNS app, or offers to download it when it is not installed.
     */
    private fun abrirAppDns() {
        // Pacote vem da config do servidor; nome e URL vêm de dns_app_info, senão do app da lista com o mesmo pacote
        val pacote = pacoteDnsApp.ifEmpty { return Toast.makeText(this, "Nenhum app DNS configurado", Toast.LENGTH_SHORT).show().let { } }

        // Tenta abrir se já instalado
        val launch = packageManager.getLaunchIntentForPackage(pacote)
        // An installed app is started in a new task right away.
        if (launch != null) { launch.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(launch); return }

        // Não instalado — oferece download
        val nomeApp = dnsAppNome.ifEmpty { ultimosApps.find { it.pacote == pacote }?.nome ?: "DNS" }
        val urlApk  = dnsAppUrl.ifEmpty { ultimosApps.find { it.pacote == pacote }?.urlApk ?: "" }
        if (urlApk.isNotEmpty()) {
            AlertDialog.Builder(this)
                .setTitle("Instalar $nomeApp")
                .setMessage("O app $nomeApp nao esta instalado. Deseja baixar e instalar agora?")
                .setPositiveButton("Instalar") { _, _ ->
                    val appFake = AppItem(nomeApp, pacote, "", "", urlApk, false, 99)
                    baixarApk(appFake)
                }
                .setNegativeButton("Cancelar", null).show()
        } else {
            Toast.makeText(this, "App $nomeApp nao instalado e sem URL de download", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Only locally saved shortcuts can be removed here. Apps that come from the server answer just
     * get a toast.
     */
    private fun confirmarRemoverAtalho(app: AppItem) {
        if (!AllAppsActivity.ehAtalhoLocal(this, app.pacote)) {
            android.widget.Toast.makeText(this, "${app.nome} e um app do painel", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("Remover atalho")
            .setMessage("Remover ${app.nome} dos atalhos?")
            .setPositiveButton("Remover") { _, _ ->
                AllAppsActivity.removerAtalho(this, app.pacote)
                android.widget.Toast.makeText(this, "${app.nome} removido!", android.widget.Toast.LENGTH_SHORT).show()
                // Rebuilds the secondary row with the same split as onResume, so the removed
                // shortcut disappears at once.
                val principais = ultimosApps.filter { it.principal }.sortedWith(ConfirmarRemoverAtalhoComparator()).take(MAX_PRINCIPAIS)
                val secundarios = ultimosApps.filter { !it.principal }
                val secFinais = if (principais.isEmpty()) ultimosApps.drop(MAX_PRINCIPAIS) else secundarios
                configurarAppsSecundarios(secFinais)
            }
            .setNegativeButton("Cancelar", null).show()
    }

    /**
     * Starts the app when a launch intent exists. Otherwise it offers a download if there is an
     * APK URL, or shows a toast.
     */
    private fun abrirOuInstalar(app: AppItem) {
        val launch = packageManager.getLaunchIntentForPackage(app.pacote)
        if (launch != null) { startActivity(launch); return }
        if (app.urlApk.isNotEmpty()) AlertDialog.Builder(this).setTitle("Instalar ${app.nome}").setMessage("${app.nome} nao esta instalado. Deseja baixar e instalar agora?").setPositiveButton("Instalar") { _, _ -> baixarApk(app) }.setNegativeButton("Cancelar", null).show()
        else Toast.makeText(this, "${app.nome} nao instalado", Toast.LENGTH_SHORT).show()
    }

    /**
     * Downloads an app's APK on the executor into a cache file named after its package, with the
     * same progress maths as the launcher update. It then opens the system installer at once,
     * without the 800 ms pause.
     */
    private fun baixarApk(app: AppItem) {
        val dialog = criarDialogProgresso("Baixando ${app.nome}", app.nome)
        dialog.show()
        executor.execute {
            try {
                val conn = (java.net.URL(app.urlApk).openConnection() as HttpURLConnection); conn.connect()
                // arquivoApk throws for an unsuitable package name; the catch below closes the
                // dialog and shows the message.
                val total = conn.contentLength.toLong(); val arq = arquivoApk(app.pacote)
                var baixado = 0L; val inicio = System.currentTimeMillis()
                conn.inputStream.use { input -> arq.outputStream().use { output ->
                    val buf = ByteArray(8192); var n: Int
                    while (input.read(buf).also { n = it } != -1) {
                        output.write(buf, 0, n); baixado += n
                        val pct = if (total > 0) (baixado * 100 / total).toInt() else -1
                        val kbps = ((System.currentTimeMillis() - inicio) / 1000.0).let { elapsed -> if (elapsed > 0) (baixado / 1024 / elapsed).toInt() else 0 }
                        // Both strings are built on the worker thread, so each posted update
                        // carries the values of its own chunk.
                        val bS = formatBytes(baixado); val tS = if (total > 0) formatBytes(total) else "?"
                        runOnUiThread { atualizarProgresso(dialog, pct, bS, tS, kbps, "Baixando...") }
                    }
                }}
                conn.disconnect()
                runOnUiThread {
                    dialog.dismiss()
                    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", arq)
                    startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW).apply { setDataAndType(uri, "application/vnd.android.package-archive"); addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION or android.content.Intent.FLAG_ACTIVITY_NEW_TASK) })
                }
            } catch (e: Exception) { runOnUiThread { dialog.dismiss(); Toast.makeText(this, "Erro ao baixar: ${e.message}", Toast.LENGTH_LONG).show() } }
        }
    }

    /**
     * The result must sit directly in the cache directory after canonicalisation, or an
     * IOException is thrown. For example, "x/y" resolves one level too deep and "../x" resolves
     * outside the directory, and both are refused.
     */
    private fun arquivoApk(nome: String): java.io.File {
        val base = cacheDir.canonicalFile
        val arq = java.io.File(base, "$nome.apk").canonicalFile
        if (arq.parentFile != base) throw java.io.IOException("Nome de pacote invalido: $nome")
        return arq
    }

    /**
     * Plays a short tone chosen by the notice's "som" value and then shows the title and message.
     * Unknown values get the default tone.
     */
    private fun mostrarNotificacao(n: Notificacao) {
        try {
            val tone = when (n.som) {
                "alert" -> ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD
                "chime" -> ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE
                else -> ToneGenerator.TONE_CDMA_NETWORK_BUSY_ONE_SHOT
            }
            // Volume 80 on ToneGenerator's 0–100 scale.
            val gerador = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
            gerador.startTone(tone, 1500)
            // Released once its 1500 ms tone has played.
            handler.postDelayed({ gerador.release() }, 1500)
        } catch (_: Exception) {}
        // The dialog is shown even when the tone fails, because the tone's errors are caught
        // above.
        AlertDialog.Builder(this).setTitle(n.titulo).setMessage(n.mensagem).setPositiveButton("OK", null).show()
    }

    // ── MAC ADDRESS - cascata de métodos ─────────────────────
    private fun capturarMAC(): String {
        // Tries each probe in order and keeps the first non-null result. mac6 never returns null,
        // so the result is always text. It pads and cuts the Android ID to 12 characters and
        // groups them in twos: "1a2b3c4d5e6f7a8b" becomes "1A:2B:3C:4D:5E:6F", and "abc" becomes
        // "AB:C0:00:00:00:00".
        return mac1()
            ?: mac2()
            ?: mac3("wlan0")
            ?: mac3("eth0")
            ?: mac3("eth1")
            ?: mac4()
            ?: mac5()
            ?: mac6()
    }

    // Método 1: WifiManager
    private fun mac1(): String? {
        // Asks WifiManager for the connection's address.
        return try {
            val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            @Suppress("DEPRECATION")
            val mac = wm.connectionInfo?.macAddress
            // The value 02:00:00:00:00:00 is rejected. Anything else is uppercased without any
            // format check.
            if (!mac.isNullOrEmpty() && mac != "02:00:00:00:00:00") mac.uppercase() else null
        } catch (_: Exception) { null }
    }

    // Método 2: /sys/class/net
    private fun mac2(): String? {
        // Reads the address file of each listed interface in turn.
        for (iface in listOf("wlan0","eth0","eth1","wlan1","ra0")) {
            try {
                val f = java.io.File("/sys/class/net/$iface/address")
                if (f.exists() && f.canRead()) {
                    val m = f.readText().trim().uppercase()
                    // A value is accepted only if it is 17 characters of hex digits or colons and
                    // is neither of the two listed addresses.
                    if (m.isNotEmpty() && m != "00:00:00:00:00:00" && m != "02:00:00:00:00:00" && m.matches(Regex("[0-9A-F:]{17}"))) return m
                }
            } catch (_: Exception) {}
        }
        return null
    }

    // Método 3: NetworkInterface por nome
    private fun mac3(nome: String): String? {
        // Looks up one interface by name and formats its hardware address.
        return try {
            val ni = NetworkInterface.getByName(nome) ?: return null
            val b = ni.hardwareAddress ?: return null
            // Only 6-byte addresses are accepted.
            if (b.size != 6) return null
            val m = b.joinToString(":", transform = Mac3ByteFormatter)
            // The same two listed addresses are rejected here as in the other probes.
            if (m == "00:00:00:00:00:00" || m == "02:00:00:00:00:00") null else m
        } catch (_: Exception) { null }
    }

    // Metodo 4: interfaces em ordem de prioridade por nome, depois qualquer uma ativa
    private fun mac4(): String? {
        // Scans every interface and tries the priority names first, matching names
        // case-insensitively, before falling back to any interface that is up and is not loopback.
        return try {
            val prioridade = listOf("wlan0", "wlan1", "eth0", "eth1", "ra0", "ap0")
            val todas = java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())
            for (nome in prioridade) {
                val ni = todas.firstOrNull { it.name.equals(nome, ignoreCase = true) } ?: continue
                val b = ni.hardwareAddress ?: continue
                if (b.size != 6) continue
                val m = b.joinToString(":", transform = Mac4MByteFormatter1)
                if (m != "00:00:00:00:00:00" && m != "02:00:00:00:00:00") return m
            }
            // ultimo recurso: qualquer interface ativa nao loopback
            for (ni in todas.filter { !it.isLoopback && it.isUp }) {
                // Interfaces without a hardware address, such as many virtual ones, are skipped.
                val b = ni.hardwareAddress ?: continue
                if (b.size != 6) continue
                val m = b.joinToString(":", transform = Mac4MByteFormatter2)
                if (m != "00:00:00:00:00:00" && m != "02:00:00:00:00:00") return m
            }
            null
        } catch (_: Exception) { null }
    }

    // Método 5: Settings.Secure (bluetooth/ethernet/wifi)
    private fun mac5(): String? {
        return try {
            // Checks three system settings in order and returns the first usable value,
            // uppercased.
            for (key in listOf("ethernet_mac_address","wifi_mac_address","bluetooth_address")) {
                @Suppress("DEPRECATION")
                val mac = Settings.Secure.getString(contentResolver, key)?.uppercase()
                if (!mac.isNullOrEmpty() && mac != "02:00:00:00:00:00") return mac
            }
            null
        } catch (_: Exception) { null }
    }

    // Último recurso: derivado do Android ID
    private fun mac6(): String = (Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "0000000000000000").uppercase().padEnd(12,'0').take(12).chunked(2).joinToString(":")

    // ── AGUARDAR INTERNET ─────────────────────────────────────
    private fun aguardarInternetPrefs(): Boolean = getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean("aguardar_internet", false)

    /**
     * Runs the callback at once when a network with internet capability is active. Otherwise it
     * shows the waiting screen in place of the loading overlay and posts a runnable with the start
     * time, the timeout in milliseconds, this activity and the callback. A saved timeout of 45
     * becomes 45,000 ms.
     */
    private fun aguardarConexao(onConectado: () -> Unit) {
        if (temInternet()) { onConectado(); return }
        frameAguardando.visibility = View.VISIBLE
        frameLoading.visibility = View.GONE
        // Lê timeout em segundos salvo localmente (padrão 30s)
        val timeoutMs = getSharedPreferences(PREFS, MODE_PRIVATE).getInt("aguardar_timeout", 30) * 1000L
        // The runnable is posted rather than run directly, so it starts after the waiting screen
        // has been made visible.
        handler.post(AguardarConexaoRunnable(System.currentTimeMillis(), timeoutMs, this, onConectado))
    }

    /**
     * Returns true only when the active network reports internet capability; no network or no
     * capabilities gives false.
     */
    fun temInternet(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        return caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    // ── CACHE ─────────────────────────────────────────────────
    private fun salvarCache(json: String) {
        // Stores the answer together with the MAC it was fetched for and the save time, which
        // carregarCache checks.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_CACHE, json).putString(KEY_MAC, macAddress).putLong("cache_ts", System.currentTimeMillis()).apply()
    }

    /**
     * Returns the cached answer only if it was saved for the current MAC and less than 86,400,000
     * ms ago.
     */
    private fun carregarCache(): String? {
        val sp = getSharedPreferences(PREFS, MODE_PRIVATE)
        // A different MAC, for example after another probe succeeded, makes the cache unusable.
        if ((sp.getString(KEY_MAC, "") ?: "") != macAddress) return null
        // A missing timestamp reads as 0, which is always older than the limit, so an entry
        // without one is never used.
        if (System.currentTimeMillis() - sp.getLong("cache_ts", 0L) > CACHE_TTL) return null
        return sp.getString(KEY_CACHE, null)
    }

    /**
     * Clears every key in the preference file, the waiting settings included.
     */
    private fun limparCache() { getSharedPreferences(PREFS, MODE_PRIVATE).edit().clear().apply() }

    /**
     * Uses the same capability test as temInternet and updates the status text and Wi-Fi icon to
     * match.
     */
    private fun atualizarStatusRede() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        val conectado = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        tvNetworkStatus.text = if (conectado) "Conectado" else "Sem rede"
        imgWifiStatus.setImageResource(if (conectado) R.drawable.ic_wifi_on else R.drawable.ic_wifi_off)
    }
}
