/*
 * RecyclerView adapter that shows one row per entry in imagePaths, inflating item_splice_image and
 * letting Glide load the path into the row's iv view on each bind.
 */
package com.prilaren.camcorder.project.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ItemSpliceImageBinding

// photo列表
class SpliceImageAdapter(val context: Context) : RecyclerView.Adapter<SpliceImageAdapter.VH>() {

    /**
     * Callers fill this list directly. The adapter sends no change notifications itself, so the
     * caller must notify after editing the list.
     */
    val imagePaths = ArrayList<String>()

    override fun getItemCount() = imagePaths.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(context).inflate(R.layout.item_splice_image, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        Glide.with(context).load(imagePaths[position]).into(holder.binding.iv)
    }

    /**
     * Inner so that it shares the adapter instance. The binding is created once per holder and
     * reused on every rebind.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemSpliceImageBinding.bind(view)
    }

}
