/*
 * Shows a list of special effects as item_frame rows in a RecyclerView, each with a thumbnail, a
 * localized name, a pro badge, a selection state and a loading indicator. Callers set effects,
 * selectedEffect, proUnlocked and darkTheme, then notify the adapter. A full bind restyles and
 * fills a row, while a partial bind with payload 0 or 1 refreshes only the selection or the
 * download state. Selection and lookup compare effects by id, not by reference, and clicks go to
 * an ItemClickListener that holds this adapter.
 */
package com.prilaren.camcorder.camerakit.specialeffect.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.album.adapter.ItemClickListener
import com.prilaren.camcorder.camerakit.frame.view.FrameSelectListener
import com.prilaren.camcorder.databinding.ItemFrameBinding
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.utils.ScreenUtils
import app.download.DownloadStatus

@SuppressLint("NotifyDataSetChanged")
class SpecialEffectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val isEditMode = false
    @JvmField
    var frameView: FrameSelectListener? = null

    @JvmField
    var effects = listOf<SpecialEffect>()
    @JvmField
    var selectedEffect: SpecialEffect? = null
    @JvmField
    var proUnlocked: Boolean = false
    var darkTheme: Boolean = true

    /**
     * Scans effects in order by id and returns the first match, so a duplicated id resolves to its
     * earliest row; a null effect or an id with no match gives -1.
     */
    fun indexOf(effect: SpecialEffect?): Int {
        if (effect == null) {
            return -1
        }
        val thisSize = effects.size
        for (index in 0 until thisSize) {
            if (effects[index].id == effect.id) {
                return index
            }
        }
        return -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_frame, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH

        // These colors and backgrounds replace the ones set in VH's init block, and they are
        // reapplied on every full bind so a recycled row always follows the current theme.
        if (darkTheme) {
            holder.binding.ivPro.setImageResource(R.drawable.icon_cam_vip)
            val colorStateList = ContextCompat.getColorStateList(CamApp.appHolder.getAppContext(), R.color.selector_camera_text_dark)
            holder.binding.tvName.setTextColor(colorStateList)
            holder.binding.tvName.setBackgroundResource(R.drawable.selector_camera_name_bg_dark)
        } else {
            holder.binding.ivPro.setImageResource(R.drawable.icon_vip_cam2)
            val colorStateList = ContextCompat.getColorStateList(CamApp.appHolder.getAppContext(), R.color.selector_camera_text_light)
            holder.binding.tvName.setTextColor(colorStateList)
            holder.binding.tvName.setBackgroundResource(R.drawable.selector_camera_name_bg_light)
        }

        val effect = effects[position]
        // Two sources for the same thumb name: the URL ResourceUrls derives from the relative
        // path, and the bundled copy under assets, so effect.thumb must be a file name relative to
        // thumb/effect/.
        val url = ResourceUrls.resolveUrl("thumb/effect/${effect.thumb}")
        val assetsUrl = "file:///android_asset/thumb/effect/${effect.thumb}"
        // The bundled asset thumbnail is shown until the resolved image is loaded
        Glide.with(holder.itemView.context)
            .load(url)
            .thumbnail(Glide.with(holder.itemView.context).load(assetsUrl))
            .into(holder.binding.ivThumb)

        val name = effect.name.localize()
        holder.binding.tvName.text = name

        // The badge shows only for a pro effect while pro is locked; pro=true with
        // proUnlocked=false gives VISIBLE, and every other combination gives GONE.
        holder.binding.ivPro.visibility = if (effect.pro && !proUnlocked) View.VISIBLE else View.GONE

        // Both helpers read effects by position, so position must be inside the current list.
        holder.updateSelection(position)
        holder.updateDownloadState(position)

        holder.itemView.setOnClickListener(
            ItemClickListener(this, effect, position, 3)
        )
    }

    /**
     * An integer payload 0 refreshes only the selection and 1 only the loading view, while other
     * payloads are ignored; an empty payload list falls back to the full bind through super.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as VH
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads) {
                when (payload) {
                    is Int -> {
                        if (payload == 0) {
                            holder.updateSelection(position)
                        } else if (payload == 1) {
                            holder.updateDownloadState(position)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return effects.size
    }

    /**
     * selectedEffect is read once into a local so the null check and the id comparison see the
     * same value; a null selection means no row is selected.
     */
    private fun isSelected(effect: SpecialEffect): Boolean {
        val selected = selectedEffect
        if (selected == null) {
            return false
        } else {
            return selected.id == effect.id
        }
    }

    /** [isSelected] for the shared click listener. */
    fun isEffectSelected(effect: SpecialEffect): Boolean = isSelected(effect)

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        val binding = ItemFrameBinding.bind(view)

        init {
            binding.tvName.setMaxTextSize(12)
            binding.tvName.setBackgroundResource(if (isEditMode) R.drawable.selector_edit_frame_name_bg else R.drawable.selector_frame_name_bg)

            if (!isEditMode) {
                binding.tvName.setTextColor(Color.parseColor("#D0D1DC"))

                // The thumbnail becomes square, 57 scaled by the screen width ratio and then
                // rounded; a ratio of 2 gives 114 for both width and height.
                val lp = binding.ivThumb.layoutParams as ConstraintLayout.LayoutParams
                lp.width = AppUtils.toRoundedInt(ScreenUtils.widthRatio() * 57)
                lp.height = AppUtils.toRoundedInt(ScreenUtils.widthRatio() * 57)
            }
        }

        fun updateDownloadState(position: Int) {
            val effect = effects[position]
            // The loading view is visible only while downloadState is DownloadStatus.ING, and any
            // other state hides it.
            if (effect.downloadState == DownloadStatus.ING) {
                binding.loadingView.visibility = View.VISIBLE
            } else {
                binding.loadingView.visibility = View.GONE
            }
        }

        fun updateSelection(position: Int) {
            val effect = effects[position]
            // tvName's selected state drives the selector text colors and backgrounds applied in
            // onBindViewHolder.
            binding.tvName.isSelected = isSelected(effect)

            binding.ivSelectFrame.visibility = if (isEditMode && isSelected(effect)) View.VISIBLE else View.GONE
        }
    }
}
