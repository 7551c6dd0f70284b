/*
 * Shows album folders in a RecyclerView, each with a cover image, a shortened name and an image
 * count, and marks the folder whose id equals selectedId. At construction the configurer fills a
 * CallbackHolder, whose callback receives the folder that was clicked. Callers change folders and
 * selectedId directly and then notify the adapter. A payload of 1 redraws only the selection mark,
 * and any other payload rebinds the whole row. DiffCallback treats two folders as the same only
 * when their path, cover and image count all match.
 */
package com.prilaren.camcorder.album.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prilaren.album.bean.MediaFolder
import com.prilaren.camcorder.activity.AlbumAdapterConfigurer2
import com.prilaren.album.databinding.AlbumItemFolderBinding

class NewFolderAdapter(configurer: AlbumAdapterConfigurer2) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The configurer runs once, but callback is read on every click, so a later reassignment of it
     * still takes effect.
     */
    private val folderCallback = CallbackHolder().also { configurer(it) }

    @JvmField
    val folders = arrayListOf<MediaFolder>()
    /**
     * No row shows the selection mark unless some folder has id -1.
     */
    @JvmField
    var selectedId: Int = -1

    override fun getItemCount(): Int = folders.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return VH(
            AlbumItemFolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindFolder(holder as VH, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        holder as VH
        // Every payload must be an Int because of the cast. The first payload other than 1 does a
        // full bind and ends the loop, so any payloads after it are skipped.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                when (payload as Int) {
                    1 -> holder.updateSelected(position)
                    else -> {
                        bindFolder(holder, position)
                        return
                    }
                }
            }
        } else {
            // With no payloads, the base implementation calls the two-argument onBindViewHolder,
            // which leads to bindFolder.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindFolder(holder: VH, position: Int) {
        val folder = folders[position]
        val binding = holder.binding

        // 加载预览图
        Glide.with(binding.root)
            .load(folder.firstImagePath)
            .into(binding.ivCover)

        // 设置文件夹名称
        val name =
            if (folder.name.length > 8) folder.name.substring(0, 8) + "..." else folder.name
        binding.tvFolderName.text = name

        // 设置图片数量
        val count = folder.images.size.toString()
        binding.tvCount.text = count

        // 选中状态
        holder.updateSelected(position)
    }

    inner class VH(val binding: AlbumItemFolderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // bindingAdapterPosition is -1 while the holder is being rebound or has been
                // removed, so clicks in that window are dropped.
                if (position >= 0 && position < folders.size) {
                    folderCallback.callback?.invoke(folders[position])
                }
            }
        }

        fun updateSelected(position: Int) {
            binding.ivSelected.visibility =
                if (folders[position].id == selectedId) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class DiffCallback(
        private val oldList: List<MediaFolder>,
        private val newList: List<MediaFolder>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // areContentsTheSame reuses this test, so a folder whose cover or count changed counts
            // as a removal plus an insertion, not as a change.
            return oldList[oldItemPosition].path == newList[newItemPosition].path &&
                    oldList[oldItemPosition].firstImagePath == newList[newItemPosition].firstImagePath &&
                    oldList[oldItemPosition].images.size == newList[newItemPosition].images.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return areItemsTheSame(oldItemPosition, newItemPosition)
        }
    }
}
