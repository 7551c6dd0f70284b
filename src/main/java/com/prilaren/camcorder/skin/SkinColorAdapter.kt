/*
 * Lists the colour variants of one skin config as thumbnails and marks the selected one. The owner
 * assigns skins and selectedSkin and then notifies. setSelectedSkin instead moves the marker by
 * redrawing only the old and new rows. Each row gets a throttled click handler built from the
 * adapter and that row's skin.
 */
package com.prilaren.camcorder.skin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.ItemSkinColorBinding
import com.prilaren.camcorder.model.skin.Skin
import com.velnoza.oldreel.dv.cn.R

/**
 * The colour variants of one skin config. A click reports the variant, then moves the selection.
 */
class SkinColorAdapter(val context: Context, val clickListener: (Skin) -> Unit) :
    RecyclerView.Adapter<SkinColorAdapter.VH>() {
    var skins: List<Skin> = emptyList()
    /**
     * The setter is renamed on the JVM because the function setSelectedSkin(Skin) below would
     * otherwise have the same signature. Assigning the property redraws nothing, so the caller
     * must notify, as bindPreview in SkinPictureAdapter does.
     */
    @set:JvmName("assignSelectedSkin")
    var selectedSkin: Skin? = null

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemSkinColorBinding.bind(view)
    }

    override fun getItemCount(): Int = skins.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_skin_color, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val skin = skins[position]
        com.bumptech.glide.MediaHelpers.loadImageFromPath(Glide.with(context), "thumb/skin/color/${skin.colorIcon}")
            .into(holder.binding.ivColor)
        holder.binding.vSelected.visibility = if (skin.id == selectedSkin?.id) View.VISIBLE else View.INVISIBLE
        AppHelpers.setThrottledClickListener(holder.itemView, SkinColorClickHandler(this, skin))
    }

    fun setSelectedSkin(skin: Skin) {
        // The old row is looked up before selectedSkin is replaced. Example: old and new both at 2
        // redraws row 2 once. An old skin that is absent (-1) with a new one at 0 redraws only row
        // 0.
        val previous = skins.indexOfFirst { it.id == selectedSkin?.id }
        selectedSkin = skin
        if (previous != -1) {
            notifyItemChanged(previous)
        }
        val index = skins.indexOfFirst { it.id == skin.id }
        if (index != -1 && index != previous) {
            notifyItemChanged(index)
        }
    }
}
