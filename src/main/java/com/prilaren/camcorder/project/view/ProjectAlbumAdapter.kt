/*
 * Shows a project's album menu as a list with two row kinds: a total row for an entry whose camera
 * is null, and a row per camera. The layout resource id serves as the view type, so
 * getItemViewType picks it and onCreateViewHolder inflates it directly. Binding stores the entry
 * on the holder. Each row's click sends its camera to callback, or null for the total row.
 */
package com.prilaren.camcorder.project.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.MediaHelpers
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.HolderPrjAlbumHolderBinding
import com.prilaren.camcorder.databinding.HolderPrjAlbumTotalBinding
import com.prilaren.camcorder.model.camera.AnalogCamera
import viewext.adjustText

class ProjectAlbumAdapter(
    val context: Context,
    val callback: (AnalogCamera?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter only reads this list, and entries with a null camera become total rows.
     */
    @JvmField
    var items = mutableListOf<ProjectAlbumMenuItem>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return when {
            items[position].camera == null -> R.layout.holder_prj_album_total
            else -> R.layout.holder_prj_album_holder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ItemHolder -> {
                val item = items[position] as ProjectAlbumMenuItem
                // Stored so that the click listener, set up once in the holder's init, reads the
                // entry bound last.
                holder.item = item
                // The view type was chosen from a non-null camera, so this block runs for every
                // camera row. Asset paths are built from the camera's id and thumb; for example,
                // id 5 gives camera/card/card_cam_5.webp.
                item.camera?.let { camera ->
                    holder.binding.apply {
                        camName.text = camera.name?.localize()
                        num.text = "${item.num}"
                        camName.adjustText(20)
                        MediaHelpers.loadAssetImage(Glide.with(context), "camera/card/card_cam_${camera.id}.webp").into(bg)
                        MediaHelpers.loadAssetImage(Glide.with(context), "thumb/camera/${camera.thumb}").into(camIcon)
                        Glide.with(context).load(item.thumbPath).into(image)
                    }
                }
            }
            is TotalHolder -> {
                val item = items[position] as ProjectAlbumMenuItem
                holder.binding.num.text = "${item.num}"
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(viewType, parent, false)
        return when(viewType) {
            R.layout.holder_prj_album_holder -> ItemHolder(v)
            else -> TotalHolder(v)
        }
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        var item: ProjectAlbumMenuItem? = null

        val binding = HolderPrjAlbumHolderBinding.bind(view)

        init {
            binding.root.setOnClickListener {
                // A click before the first bind, or on an entry without a camera, does nothing.
                item?.camera?.let { callback(it) }
            }
        }
    }

    inner class TotalHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = HolderPrjAlbumTotalBinding.bind(view)

        init {
            binding.root.setOnClickListener {
                callback(null)
            }
        }
    }
}
