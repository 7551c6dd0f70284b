/*
 * Adapter for purchase banner cells that gives EndlessAdapter the real item count and binding by
 * real position. Each cell inflates item_purchase_banner and uses Glide to load two images: the
 * banner from the "banner/" asset folder and the camera picture from a "thumb/camera/" path.
 */
package com.prilaren.camcorder.purchase.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.MediaHelpers
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ItemPurchaseBannerBinding
import com.prilaren.camcorder.model.pro.PurchaseBannerItem
import com.prilaren.camcorder.util.diff.EndlessAdapter

class PurchaseBannerAdapter(val context: Context) : EndlessAdapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole list, and any position passed to bindRealViewHolder must lie in 0 until
     * items.size.
     */
    var items = emptyList<PurchaseBannerItem>()

    override fun getRealItemCount() = items.size

    override fun bindRealViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates VH.
        val holder = rawHolder as VH
        holder.item = items[position]
        MediaHelpers.loadAssetUri(Glide.with(context), "banner/${holder.item.thumb}")
            .into(holder.binding.ivBanner)
        MediaHelpers.loadImageFromPath(Glide.with(context), "thumb/camera/${holder.item.cameraThumb}")
            .into(holder.binding.ivCamera)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This binding is used only to reach the root view, and VH binds that view again for its
        // own binding.
        return VH(
            ItemPurchaseBannerBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.item_purchase_banner, parent, false)
            ).root
        )
    }

    inner class VH(view: ConstraintLayout) : RecyclerView.ViewHolder(view) {

        /**
         * Set on each bind before the images load, because both image paths are read from it.
         */
        lateinit var item: PurchaseBannerItem

        val binding = ItemPurchaseBannerBinding.bind(view)

    }
}
