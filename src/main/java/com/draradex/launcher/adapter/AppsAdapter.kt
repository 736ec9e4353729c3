/*
 * Binds a list of apps to RecyclerView rows, plus an optional trailing add tile. Positions below
 * apps.size are app rows, and when onAdicionar is set, one extra position at the end becomes the
 * add tile. App rows load a remote icon through Glide when icone is set, otherwise the installed
 * package's own icon. Click, long-click and focus listeners are wired once per view holder and
 * look up the current item by adapter position.
 */
package com.draradex.launcher.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.draradex.launcher.R
import com.draradex.launcher.model.AppItem

class AppsAdapter(
    private val apps: List<AppItem>,
    private val onClic: (AppItem) -> Unit,
    private val onAdicionar: (() -> Unit)? = null,
    private val onRemover: ((AppItem) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_APP = 0
        private const val TYPE_ADD = 1
    }

    /**
     * Any position past the app list is the add tile, which only exists when onAdicionar is
     * non-null, as counted by getItemCount.
     */
    override fun getItemViewType(pos: Int): Int =
        if (pos < apps.size) TYPE_APP else TYPE_ADD

    /**
     * With 5 apps and onAdicionar set this gives 6, the sixth being the add tile.
     */
    override fun getItemCount(): Int =
        apps.size + (if (onAdicionar != null) 1 else 0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_APP)
            AppVH(inf.inflate(R.layout.item_app, parent, false))
        else
            AddVH(inf.inflate(R.layout.item_app_add, parent, false))
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, pos: Int) {
        // Add-tile holders have nothing to bind.
        if (h !is AppVH || pos >= apps.size) return
        val app = apps[pos]
        h.txt.text = app.nome
        // 12 dp corner radius in pixels: at density 2.0 this is 24 px.
        val roundPx = (12 * h.img.context.resources.displayMetrics.density).toInt()

        if (app.icone.isNotEmpty()) {
            Glide.with(h.img.context)
                .load(app.icone)
                .placeholder(R.drawable.ic_app_placeholder)
                .error(R.drawable.ic_app_placeholder)
                .dontAnimate()
                .transform(CenterCrop(), RoundedCorners(roundPx))
                .into(h.img)
        } else {
            // Fallback: ícone nativo do app instalado. A recycled row may still be loading the
            // previous app's remote icon: that load is cleared first so it can't overwrite this one.
            Glide.with(h.img.context).clear(h.img)
            // getApplicationIcon throws when the package is not installed, so the placeholder is
            // shown instead.
            try {
                h.img.setImageDrawable(
                    h.img.context.packageManager.getApplicationIcon(app.pacote)
                )
            } catch (_: Exception) {
                h.img.setImageResource(R.drawable.ic_app_placeholder)
            }
        }
        h.img.clipToOutline = true
    }

    inner class AppVH(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.imgAppIcon)
        val txt: TextView  = view.findViewById(R.id.tvAppName)

        init {
            // Focused tiles scale to 1.08 and rise to elevation 8; unfocused ones return to normal
            // size and flat.
            itemView.setOnFocusChangeListener { v, f ->
                v.animate().scaleX(if (f) 1.08f else 1.0f)
                          .scaleY(if (f) 1.08f else 1.0f)
                          .setDuration(130).start()
                v.elevation = if (f) 8f else 0f
            }
            itemView.setOnClickListener {
                // adapterPosition can be -1 while the row is being removed or rebound, so it is
                // range-checked before indexing.
                val p = adapterPosition
                if (p >= 0 && p < apps.size) onClic(apps[p])
            }
            itemView.setOnLongClickListener {
                val p = adapterPosition
                if (p >= 0 && p < apps.size) onRemover?.invoke(apps[p])
                // Returning true consumes the long press even when onRemover is null, so no click
                // follows it.
                true
            }
        }
    }

    inner class AddVH(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnFocusChangeListener { v, f ->
                v.animate().scaleX(if (f) 1.08f else 1.0f)
                          .scaleY(if (f) 1.08f else 1.0f)
                          .setDuration(130).start()
                v.elevation = if (f) 8f else 0f
                // Fundo do addWrap conforme o foco
                v.findViewById<View>(R.id.addWrap)?.background =
                    if (f) v.context.getDrawable(R.drawable.bg_add_focused)
                    else   v.context.getDrawable(R.drawable.bg_add_normal)
            }
            itemView.setOnClickListener { onAdicionar?.invoke() }
        }
    }
}
