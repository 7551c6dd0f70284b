/*
 * Lists camera thumbnails with their localized names and makes only the item at selectedPosition
 * clickable. A full bind loads the thumbnail and the name and sets clickability. A rebind with
 * payload 1 updates only clickability, so a change of selectedPosition needs notifyItemChanged
 * with payload 1 on both the old and the new position.
 */
package com.prilaren.camcorder.update

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.ItemCameraUpdateThumbBinding
import com.prilaren.camcorder.model.update.CameraInfo
import app.refund.FileUtils
import com.prilaren.utils.ScreenUtils

class CameraUpdateThumbAdapter(
    private val context: Context,
    val onItemClick: CameraSelectHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemCameraUpdateThumbBinding.bind(view)

        init {
            // Clicks are throttled and handled with both the adapter and this holder.
            AppHelpers.setThrottledClickListener(binding.root, ThumbClickListener(this@CameraUpdateThumbAdapter, this))
            binding.thumb.run {
                val lp = layoutParams
                // The thumbnail is fixed to 75 dp square when the holder is created, whatever size
                // the layout file sets.
                lp.width = ScreenUtils.dpToPx(75f)
                lp.height = ScreenUtils.dpToPx(75f)
                layoutParams = lp
                FileUtils.postAutoSize(binding.camName, 23)
            }
        }

        /**
         * Set on every full bind from cameras[position].
         */
        lateinit var cameraInfo: CameraInfo
    }

    /**
     * Starts at 0, so the first item is clickable before any selection, and setting it does not
     * notify the adapter.
     */
    var selectedPosition = 0
    var cameras: List<CameraInfo> = listOf()

    override fun getItemCount(): Int {
        return cameras.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(LayoutInflater.from(context).inflate(R.layout.item_camera_update_thumb, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh = holder as VH
        if (payloads.isEmpty()) {
            // Empty payloads mean a full bind, done here directly rather than through the base
            // class.
            bindCamera(vh, position)
        } else for (item in payloads) when (item) {
            // Payload 1 refreshes only clickability and leaves the image and name as they were
            // bound.
            1 -> {
                vh.binding.root.isClickable = position == selectedPosition
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindCamera(holder as VH, position)
    }

    private fun bindCamera(vh: VH, position: Int) {
        val camera = cameras[position].also {
            vh.cameraInfo = it
        }
        val binding = vh.binding
        Glide.with(binding.thumb).load(ResourceUrls.resolveUrl("thumb/camera/${camera.thumb}")).into(binding.thumb)
        binding.camName.text = camera.name.localize()
        // Only the selected item takes clicks, and every other item is set not clickable.
        binding.root.isClickable = position == selectedPosition
    }
}
