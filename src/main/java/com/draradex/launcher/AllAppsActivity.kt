/*
 * Shows a grid of launchable installed apps and, depending on a mode flag, either launches the
 * chosen app or saves it as a local shortcut. Shortcuts are stored as one JSON array of {nome,
 * pacote} objects under a single SharedPreferences key, which the companion helpers and
 * adicionarAtalho read and rewrite as a whole. onCreate loads the app list on a background thread,
 * then builds the grid on the main thread, and the adapter sends each click to abrirApp or
 * adicionarAtalho. The mode travels through a static flag, so iniciar or iniciarTodos must set it
 * before the activity is created, because onCreate reads it and then clears it.
 */
package com.draradex.launcher

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONArray
import org.json.JSONObject

class AllAppsActivity : AppCompatActivity() {

    companion object {
        /**
         * Preferences file that holds the shortcut list; KEY_ATALHOS is its only key.
         */
        private const val PREFS_ATALHOS = "atalhos_locais"
        private const val KEY_ATALHOS = "lista_atalhos"
        private const val EXTRA_MODO_ATALHO = "modo_atalho"

        // Controle simples: true = próximo abre em modo seleção, false = modo normal
        var proximoModoAtalho = false

        /**
         * Sets the static flag before starting, so the new instance opens in shortcut selection
         * mode; NEW_TASK allows a non-activity context to start it.
         */
        fun iniciar(context: Context) {
            proximoModoAtalho = true
            context.startActivity(
                Intent(context, AllAppsActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        fun iniciarTodos(context: Context) {
            proximoModoAtalho = false
            context.startActivity(
                Intent(context, AllAppsActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        /**
         * Rebuilds the array without every entry whose pacote matches, so duplicates are all
         * dropped: [A, B, A] with A gives [B] and true. It writes only when something was removed,
         * and returns false without touching storage if the JSON does not parse.
         */
        fun removerAtalho(context: Context, pacote: String): Boolean {
            val prefs = context.getSharedPreferences(PREFS_ATALHOS, Context.MODE_PRIVATE)
            val json = prefs.getString(KEY_ATALHOS, "[]") ?: "[]"
            val arr = try { JSONArray(json) } catch (_: Exception) { return false }
            val novoArr = JSONArray()
            var removido = false
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                if (obj.optString("pacote") == pacote) { removido = true; continue }
                novoArr.put(obj)
            }
            if (removido) prefs.edit().putString(KEY_ATALHOS, novoArr.toString()).apply()
            return removido
        }

        /**
         * True when any saved pair's second value, the package, equals pacote.
         */
        fun ehAtalhoLocal(context: Context, pacote: String): Boolean {
            return getAtalhosSalvos(context).any { it.second == pacote }
        }

        /**
         * Returns (nome, pacote) pairs in stored order, with "[]" as the default when the key is
         * absent and an empty list on unparseable JSON; optString yields "" for a missing field.
         */
        fun getAtalhosSalvos(context: Context): List<Pair<String, String>> {
            val prefs = context.getSharedPreferences(PREFS_ATALHOS, Context.MODE_PRIVATE)
            val json = prefs.getString(KEY_ATALHOS, "[]") ?: "[]"
            val arr = try { JSONArray(json) } catch (_: Exception) { return emptyList() }
            return (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                Pair(obj.optString("nome"), obj.optString("pacote"))
            }
        }
    }

    data class AppInstalado(val nome: String, val pacote: String, val icone: Drawable)

    private lateinit var recycler: RecyclerView
    private lateinit var btnFechar: ImageButton
    private lateinit var tvTitulo: TextView
    /**
     * Fixed for this instance in onCreate; later changes to the static flag do not affect it.
     */
    private var modoAtalho = false
    private var todosApps: List<AppInstalado> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imersivo()
        setContentView(R.layout.activity_all_apps)

        recycler = findViewById(R.id.recyclerTodosApps)
        btnFechar = findViewById(R.id.btnFecharApps)
        tvTitulo = findViewById(R.id.tvTituloApps)

        // Lê o modo do controle estático e reseta para false
        modoAtalho = proximoModoAtalho
        proximoModoAtalho = false

        android.util.Log.d("AllApps", "modoAtalho = $modoAtalho")

        if (modoAtalho) {
            tvTitulo.text = "Selecione um app para ADICIONAR como atalho"
            tvTitulo.setTextColor(0xFF00D4FF.toInt())
        } else {
            tvTitulo.text = "Meus Aplicativos"
        }

        btnFechar.setOnClickListener { finish() }

        // The package manager queries run off the main thread, and views are touched only inside
        // the post to the main looper.
        Thread {
            val apps = carregarAppsInstalados()
            Handler(Looper.getMainLooper()).post {
                todosApps = apps
                // Captured in a local so the click lambda uses the mode that was in effect when
                // the grid was built.
                val modoAtalhoLocal = modoAtalho

                val colunas = calcularColunas()
                recycler.layoutManager = GridLayoutManager(this, colunas)
                recycler.adapter = AllAppsAdapter(apps) { app ->
                    android.util.Log.d("AllApps", "Click em ${app.nome} modo=$modoAtalhoLocal")
                    if (modoAtalhoLocal) {
                        adicionarAtalho(app)
                    } else {
                        abrirApp(app)
                    }
                }

                // Posted so it runs after the grid has laid out and the first cell exists to take
                // focus.
                recycler.post {
                    recycler.requestFocus()
                    recycler.layoutManager?.findViewByPosition(0)?.requestFocus()
                }
            }
        }.start()
    }

    /**
     * Reapplies the immersive flags each time the activity comes back to the foreground.
     */
    override fun onResume() { super.onResume(); imersivo() }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Back closes the activity and consumes the event.
            KeyEvent.KEYCODE_BACK -> { finish(); true }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun imersivo() {
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                )
    }

    /**
     * Keeps only apps that have a launch intent, leaves out this app and two named packages, and
     * sorts by label ignoring case.
     */
    private fun carregarAppsInstalados(): List<AppInstalado> {
        val pm = packageManager
        getAtalhosSalvos(this)
        return pm.getInstalledApplications(PackageManager.GET_META_DATA)
            .filter { app ->
                pm.getLaunchIntentForPackage(app.packageName) != null
                        && app.packageName != packageName
                        && app.packageName != "com.draradex.setup"
                        && app.packageName != "com.draradex.freezer"
            }
            .map { app -> AppInstalado(
                nome = pm.getApplicationLabel(app).toString(),
                pacote = app.packageName,
                icone = pm.getApplicationIcon(app)
            )}
            .sortedBy { it.nome.lowercase() }
    }

    /**
     * If the package has no launch intent, nothing happens.
     */
    fun abrirApp(app: AppInstalado) {
        packageManager.getLaunchIntentForPackage(app.pacote)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        }
    }

    /**
     * Appends {nome, pacote} unless that package is already stored, in which case a toast is shown
     * and the activity stays open. Corrupt JSON starts a fresh array, so the write replaces the
     * old value; on success the activity closes.
     */
    fun adicionarAtalho(app: AppInstalado) {
        val prefs = getSharedPreferences(PREFS_ATALHOS, Context.MODE_PRIVATE)
        val json = prefs.getString(KEY_ATALHOS, "[]") ?: "[]"
        val arr = try { JSONArray(json) } catch (_: Exception) { JSONArray() }
        for (i in 0 until arr.length()) {
            if (arr.getJSONObject(i).optString("pacote") == app.pacote) {
                Toast.makeText(this, "${app.nome} ja esta nos atalhos", Toast.LENGTH_SHORT).show()
                return
            }
        }
        arr.put(JSONObject().apply {
            put("nome", app.nome)
            put("pacote", app.pacote)
        })
        prefs.edit().putString(KEY_ATALHOS, arr.toString()).apply()
        Toast.makeText(this, "Atalho criado: ${app.nome}", Toast.LENGTH_LONG).show()
        finish()
    }

    private fun calcularColunas(): Int {
        // Width in dp is pixels divided by density: 1920 px at density 2.0 gives 960 dp, which
        // maps to 6 columns.
        val dp = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        return when { dp >= 1200 -> 7; dp >= 900 -> 6; dp >= 600 -> 5; else -> 4 }
    }

    inner class AllAppsAdapter(
        private val apps: List<AppInstalado>,
        private val onClick: (AppInstalado) -> Unit
    ) : RecyclerView.Adapter<AllAppsAdapter.VH>() {

        /**
         * Uses the position as the id, which stays valid because the list passed in is never
         * changed after construction.
         */
        init { setHasStableIds(true) }

        inner class VH(view: View) : RecyclerView.ViewHolder(view) {
            val img: ImageView = view.findViewById(R.id.imgGridIcon)
            val txt: TextView = view.findViewById(R.id.tvGridNome)
            init {
                // A focused cell grows to 1.15x over 120 ms and is raised to elevation 12; losing
                // focus reverses both.
                itemView.setOnFocusChangeListener { v, hasFocus ->
                    v.animate().scaleX(if (hasFocus) 1.15f else 1f)
                        .scaleY(if (hasFocus) 1.15f else 1f).setDuration(120).start()
                    v.elevation = if (hasFocus) 12f else 0f
                }
                itemView.setOnClickListener {
                    // adapterPosition can be -1 while the grid is changing, and the indices check
                    // drops such clicks.
                    val pos = adapterPosition
                    if (pos in apps.indices) onClick(apps[pos])
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(LayoutInflater.from(parent.context).inflate(R.layout.item_app_grid, parent, false))
        }
        override fun getItemId(pos: Int) = pos.toLong()
        override fun onBindViewHolder(h: VH, pos: Int) {
            h.img.setImageDrawable(apps[pos].icone)
            h.txt.text = apps[pos].nome
        }
        override fun getItemCount() = apps.size
    }
}
