/*
 * Pages through skin configs, one page each, showing a picture, a nested SkinColorAdapter and a
 * button. The variant a page shows comes from showingMap by skinType and falls back to the
 * config's first variant. currentSkin and isPro decide the button. A full bind loads the picture
 * in a coroutine kept per holder. That coroutine is cancelled on recycle and detach and restarted
 * on reattach. A bind with a payload redraws only the button.
 */
package com.prilaren.camcorder.skin

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadStatus
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.ItemSkinPictureBinding
import com.prilaren.camcorder.model.skin.Skin
import com.prilaren.camcorder.model.skin.SkinConfig
import com.velnoza.oldreel.dv.cn.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * One page per skin config: the picture of the variant being shown, its colour variants and the
 * use / unlock button. Rows are matched by skinType, as in SkinThumbAdapter.
 */
class SkinPictureAdapter(val context: Context) : RecyclerView.Adapter<SkinPictureAdapter.VH>() {
    var holder: SkinSwitchFragmentHolder? = null
    var skinConfigs: List<SkinConfig> = emptyList()
    @JvmField
    var usingSkin: SkinConfig? = null
    /**
     * Compared by id with the variant each page shows, to decide which page is in use.
     */
    @JvmField
    var currentSkin: Skin? = null
    @JvmField
    var isPro = false

    /** skinType to the id of the variant shown on that page. */
    var showingMap = mutableMapOf<String, String>()

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemSkinPictureBinding.bind(itemView)
        @JvmField
        var thumbPath: String? = null
        var placeholder: Drawable? = null
        var loadJob: Job? = null
        // Created on first access, which happens in the init block below. binding is declared
        // earlier, so it is ready by then.
        val colorAdapter by lazy(SkinColorAdapterFactory(this@SkinPictureAdapter, this))

        init {
            binding.colorList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.colorList.adapter = colorAdapter
        }

        /** Shows the picture of the chosen variant. */
        fun bindSkin(skin: Skin) {
            // Cancelling first stops a slower load from an earlier bind from finishing after this
            // one and drawing the wrong picture into a reused holder.
            loadJob?.cancel()
            loadJob = MainScope().launch { loadThumbnail(this@VH, skin) }
        }

        /** The button follows the variant shown: in use, downloading, unlock (pro) or use. */
        fun bindPosition(position: Int) {
            val config = skinConfigs[position]
            val skin = skinOf(config)
            val inUse = currentSkin?.id == skin.id
            val downloading = skin.downloadState == DownloadStatus.ING
            binding.ivPro.visibility = if (skin.isPro && !isPro) View.VISIBLE else View.GONE
            binding.downloadProgress.visibility = if (downloading) View.VISIBLE else View.GONE
            // Order matters: in use beats downloading, which beats unlock. A pro variant that is
            // downloading for a non-pro user shows the downloading text while ivPro stays visible.
            binding.btnUse.setText(
                when {
                    inUse -> R.string.skin_switch_go_shoot
                    downloading -> R.string.skin_switch_downloading
                    skin.isPro && !isPro -> R.string.skin_switch_unlock
                    else -> R.string.skin_switch_use
                }
            )
            if (inUse) {
                AppHelpers.setThrottledClickListener(binding.btnUse, SkinBackClickListener(this@SkinPictureAdapter))
            } else {
                AppHelpers.setThrottledClickListener(binding.btnUse, SkinPurchaseClickListener(this@SkinPictureAdapter, config))
            }
        }

        /** The colour variants of the page, with the shown one selected. */
        fun bindPreview(position: Int) {
            val config = skinConfigs[position]
            // A config with one variant gets an empty list, so no colour choices appear. Assigning
            // selectedSkin directly redraws nothing, hence the full notify that follows.
            colorAdapter.skins = if (config.skinList.size > 1) config.skinList else emptyList()
            colorAdapter.selectedSkin = skinOf(config)
            colorAdapter.notifyDataSetChanged()
        }
    }

    fun skinOf(config: SkinConfig): Skin =
        config.skinList.find { it.id == showingMap[config.skinType] } ?: config.skinList[0]

    fun indexOfSkin(skin: SkinConfig?): Int {
        if (skin == null) {
            return -1
        }
        for (i in skinConfigs.indices) {
            if (skinConfigs[i].skinType == skin.skinType) {
                return i
            }
        }
        return -1
    }

    /** The page of the config with the given skinType, 0 when there is none. */
    fun indexOfSkinId(skinType: String): Int =
        skinConfigs.indexOfFirst { it.skinType == skinType }.coerceAtLeast(0)

    override fun getItemCount(): Int = skinConfigs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_skin_picture, parent, false))

    // Payloads: 1 = using state, 2 = download state; both redraw the button.
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // The payload contents are not inspected: any non-empty list redraws only the button and
        // keeps the picture and colour row.
        holder.bindPosition(position)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bindSkin(skinOf(skinConfigs[position]))
        holder.bindPosition(position)
        holder.bindPreview(position)
    }

    override fun onViewRecycled(holder: VH) {
        holder.loadJob?.cancel()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        holder.loadJob?.cancel()
    }

    override fun onViewAttachedToWindow(holder: VH) {
        val position = holder.adapterPosition
        // adapterPosition is -1 while the holder has no position, and the indices check rejects
        // that. A job that finished normally, or one that never existed, is not cancelled, so only
        // a load stopped by detach is restarted.
        if (holder.loadJob?.isCancelled == true && position in skinConfigs.indices) {
            holder.bindSkin(skinOf(skinConfigs[position]))
        }
    }
}
