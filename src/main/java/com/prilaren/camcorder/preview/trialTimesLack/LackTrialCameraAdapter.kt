/*
 * Supplies camera preview images to a RecyclerView through EndlessAdapter. items is set from
 * outside, getRealItemCount reports its size, and bindRealViewHolder loads the preview for the
 * given position into the holder's image view.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ItemTrialCameraPreviewBinding
import com.prilaren.camcorder.util.diff.EndlessAdapter

class LackTrialCameraAdapter(val context : Context) : EndlessAdapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter by itself.
     */
    var items : List<String> = emptyList()

    override fun getRealItemCount(): Int =
        items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The binding here is used only to return its root view; VH binds the layout again.
        return VH(ItemTrialCameraPreviewBinding.bind(LayoutInflater.from(context).inflate(
            R.layout.item_trial_camera_preview, parent, false
        )).root)
    }

    override fun bindRealViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds for holders made by onCreateViewHolder, which only creates VH.
        val vh = holder as VH
        // The URL is resolved from "preview/" plus the item; e.g. item abc loads preview/abc.
        Glide.with(context)
            .load(ResourceUrls.resolveUrl("preview/${items[position]}"))
            .into(vh.binding.ivPreview)
    }

    inner class VH(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout) {
        val binding = ItemTrialCameraPreviewBinding.bind(layout)
    }
}
