/*
 * Shows skin configs as thumbnails in a RecyclerView, marking the config in use and the selected
 * one, and badging new skins until their preview counts as played. Rows match configs by skinType,
 * not by identity. A full bind draws everything. A partial bind takes payload 1, 2 or 3 and
 * redraws only the in-use label, the selection or the preview. Selection changes go through
 * setSelectedSkin, which refreshes both the old and the new row.
 */
package com.prilaren.camcorder.skin

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.databinding.ItemSkinThumbBinding
import com.prilaren.camcorder.model.skin.SkinConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SkinThumbAdapter(val context: Context, val clickListener: SkinThumbSelectCallback) :
    RecyclerView.Adapter<SkinThumbAdapter.VH>() {
    @JvmField
    var usingSkin: SkinConfig? = null
    var selectedSkin: SkinConfig? = null
    var skinConfigs: List<SkinConfig> = emptyList()
    /**
     * Maps a config's skinType to the id of the skin to preview; a missing or unknown id falls
     * back to that config's first skin.
     */
    var previewPaths = mutableMapOf<String, String>()

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        var skinPath: String? = null
        var previewDrawable: Drawable? = null
        // Holds the running thumbnail load so a rebind can cancel it before this reused holder
        // shows another row.
        private var thumbJob: Job? = null
        val binding = ItemSkinThumbBinding.bind(itemView)

        fun bindUsingState(position: Int) {
            val skin = skinConfigs[position]
            binding.tvUsing.visibility =
                if (usingSkin?.skinType == skin.skinType) View.VISIBLE else View.GONE
        }

        fun bindSelectedState(position: Int) {
            val skin = skinConfigs[position]
            binding.selectedGroup.visibility =
                if (selectedSkin?.skinType == skin.skinType) View.VISIBLE else View.GONE

            // 第一次使用时记录
            if (skin.isNew) {
                val hasPlayed = PopDataPrefs.INSTANCE.hasPlayedSkinPreview(skin.skinType)
                if (!hasPlayed) {
                    // The first time a new, unplayed skin is shown as selected, this stores the
                    // played flag under has_play_camera_preview plus the skinType. It then hides
                    // the badge if hasPlayedSkinPreview now reports the preview as played.
                    if (selectedSkin?.skinType == skin.skinType) {
                        PopDataPrefs.INSTANCE.putBoolean("has_play_camera_preview${skin.skinType}", true)
                        binding.iconNew.visibility = if (PopDataPrefs.INSTANCE.hasPlayedSkinPreview(skin.skinType)) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }
            }
        }

        fun bindPreview(position: Int) {
            val config = skinConfigs[position]
            val previewPath = previewPaths[config.skinType]
            val skin = config.skinList.find {
                it.id == previewPath
            } ?: config.skinList[0]
            // Clears the old drawable's callback so it no longer invalidates this reused holder's
            // views.
            if (previewDrawable != null) {
                previewDrawable?.callback = null
                previewDrawable = null
            }
            thumbJob?.cancel()
            // Each load runs in a fresh MainScope and only its job is kept, so cancelling that job
            // is the one way a stale load is dropped.
            thumbJob = MainScope().launch { ThumbLoader(this@VH, this@SkinThumbAdapter, skin) }
        }
    }

    override fun getItemCount(): Int {
        return skinConfigs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_skin_thumb, parent, false)
        return VH(view)
    }

    // Payloads: 1 = using state, 2 = selected state, 3 = preview
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind, and the loop below then does nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
        for (payload in payloads) {
            when (payload) {
                1 -> holder.bindUsingState(position)
                2 -> holder.bindSelectedState(position)
                3 -> holder.bindPreview(position)
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val skin = skinConfigs[position]
        holder.binding.tvSkinName.text = skin.name.localize()
        holder.binding.selectedGroup.visibility = View.GONE
        // The badge shows only for a new skin whose preview is not yet recorded as played.
        holder.binding.iconNew.visibility =
            if (!skin.isNew || PopDataPrefs.INSTANCE.hasPlayedSkinPreview(skin.skinType)) View.GONE else View.VISIBLE
        AppHelpers.setThrottledClickListener(holder.itemView, SkinThumbClickListener(this, skin))
        holder.bindPreview(position)
        holder.bindUsingState(position)
        holder.bindSelectedState(position)
    }

    /**
     * Redraws the old and new selected rows with payload 2. Returns the new row's index, or -1 if
     * the skin was already selected or isn't listed. Example: with row 0 selected, tapping row 3
     * redraws rows 0 and 3 and returns 3. Tapping row 3 again redraws only row 3 and returns -1.
     */
    fun setSelectedSkin(skin: SkinConfig): Int {
        val previousIndex = indexOfSkin(selectedSkin)
        val newIndex = if (skin != selectedSkin) {
            indexOfSkin(skin)
        } else {
            -1
        }
        selectedSkin = skin
        if (previousIndex != -1) {
            notifyItemChanged(previousIndex, 2)
        }
        if (newIndex != -1) {
            notifyItemChanged(newIndex, 2)
        }
        return newIndex
    }

    /**
     * Matches by skinType with a linear scan, so any config of the same type finds its row and the
     * first such row wins; null gives -1.
     */
    fun indexOfSkin(skin: SkinConfig?): Int {
        if (skin == null) {
            return -1
        }
        for (i in 0..<skinConfigs.size) {
            if (skinConfigs[i].skinType == skin.skinType) {
                return i
            }
        }
        return -1
    }
}
