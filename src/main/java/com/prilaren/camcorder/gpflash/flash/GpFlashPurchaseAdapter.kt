/*
 * Shows purchase banner images from app assets in an EndlessAdapter. The item count and binding
 * come from the getRealItemCount and bindRealViewHolder hooks, both backed by the items list.
 */
package com.prilaren.camcorder.gpflash.flash

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ItemPurchaseBannerBinding
import com.prilaren.camcorder.util.diff.EndlessAdapter

class GpFlashPurchaseAdapter(
    private val context: Context
) : EndlessAdapter<RecyclerView.ViewHolder>() {
    /**
     * Empty until assigned, so the real item count is 0 by default.
     */
    var items: List<String> = emptyList()

    override fun getRealItemCount(): Int = items.size

    override fun bindRealViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type throws ClassCastException here.
        holder as VH
        Glide.with(context).load("file:///android_asset/gpflash/purchase/${items[position]}")
            .into(holder.binding.ivBanner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = ItemPurchaseBannerBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.item_purchase_banner, parent, false)
        ).root
        return VH(root)
    }

    inner class VH(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout) {
        val binding = ItemPurchaseBannerBinding.bind(layout)
    }
}
