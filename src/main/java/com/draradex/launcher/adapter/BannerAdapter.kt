/*
 * Shows a list of banners, each with a title and an image loaded by Glide with rounded corners,
 * cached both in memory and on disk. Stable IDs are the positions themselves, so an item's ID
 * follows its place in the list rather than its content. Each bind clears the recycled image view
 * before starting the new load.
 */
package com.draradex.launcher.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.draradex.launcher.R
import com.draradex.launcher.model.BannerItem

class BannerAdapter(private val banners: List<BannerItem>) :
    RecyclerView.Adapter<BannerAdapter.VH>() {

    // Cache em disco e memória
    private val opts = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)
        .placeholder(android.R.color.black)
        .error(android.R.color.black)
        .dontAnimate()  // sem animação de fade

    // IDs estáveis pela posição
    init { setHasStableIds(true) }
    /**
     * Position as ID: the third banner gets ID 2.
     */
    override fun getItemId(pos: Int) = pos.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(h: VH, pos: Int) {
        // pos stays within banners because getItemCount returns banners.size.
        val b = banners[pos]
        h.txt.text = b.titulo

        // clear() apaga qualquer imagem anterior antes de carregar
        Glide.with(h.img.context).clear(h.img)
        h.img.setImageDrawable(null)

        // 13 dp corner radius in pixels, for example 39 px at density 3.0.
        val roundPx = (13 * h.img.context.resources.displayMetrics.density).toInt()
        Glide.with(h.img.context)
            .load(b.url)
            .apply(opts)
            .transform(CenterCrop(), RoundedCorners(roundPx))
            .into(h.img)
    }

    override fun getItemCount() = banners.size

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.imgBanner)
        val txt: TextView  = view.findViewById(R.id.tvBannerTitulo)
    }
}
