/*
 * Shows the project list as one header row followed by media items. Each item shows its thumbnail,
 * a duration label for videos, and markers for selection and live photos. Row kind depends only on
 * position: position 0 uses the album header layout, every other position uses the item layout,
 * and the layout id doubles as the view type. Item holders keep the bound project id and pass
 * clicks and long clicks to separate listener classes along with this adapter.
 */
package com.prilaren.camcorder.project.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.HolderPrjlistItemBinding

class ProjectListAdapter(
    val context: Context,
    val listener: () -> Unit,
    val onItemClick: (Long) -> Unit,
    val onPositionChanged: (Int) -> Unit,
    val onItemLongClick: (Long) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items = ArrayList<ProjectListMenuItem>()

    /**
     * Seeds the header entry, so position 0 is taken before any project is added and project items
     * start at position 1.
     */
    init {
        items.add(ProjectListMenuItem(true))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when(holder) {
            is ProjectAlbumViewHolder -> {
                val item = items[position] as ProjectListMenuItem
                holder.binding.root.isEnabled = item.enable
                // Only direct children get the enabled flag, not deeper descendants.
                holder.binding.root.children.forEach { view ->
                    view.isEnabled = item.enable
                }
            }
            is ItemHolder -> {
                val item = items[position]
                holder.prjId = item.prjId

                // Names stay unique per position; for example, position 4 gives share_4.
                holder.binding.thumbShare.transitionName = "share_$position"
                // Reports the index without the header, so position 1 is reported as 0.
                onPositionChanged(position - 1)

                // thumbShare is loaded with the same thumbnail below but kept invisible, which
                // hides it while keeping its layout space.
                holder.binding.thumbShare.isInvisible = true
                when(item.type) {
                    1 -> {
                        // video
                        val duration = item.duration / 1000
                        // Duration is in milliseconds cut to whole seconds: 65000 gives 65, shown
                        // as 01:05. Minutes are not wrapped into hours, so 6000 seconds shows as
                        // 100:00.
                        val text = "${(duration / 60L).padTwoDigits()}:${(duration % 60L).padTwoDigits()}"
                        holder.binding.durationTv.isVisible = true
                        holder.binding.durationTv.text = text
                    }
                    else -> {
                        holder.binding.durationTv.isInvisible = true
                    }
                }

                Glide.with(context).load(item.thumbPath).into(holder.binding.thumb)
                Glide.with(context).load(item.thumbPath).into(holder.binding.thumbShare)

                holder.binding.selectedGroup.isInvisible = !item.selected
                // live photo
                holder.binding.ivLivePhoto.isVisible = item.type == 3
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(viewType, parent, false)
        return when(viewType) {
            R.layout.holder_prjlist_album -> ProjectAlbumViewHolder(this, v)
            else -> ItemHolder(v)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == ITEM_HOLDER_UNSET_POSITION -> R.layout.holder_prjlist_album
            else -> R.layout.holder_prjlist_item
        }
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        val binding = HolderPrjlistItemBinding.bind(view)

        var prjId: Long = RecyclerView.NO_ID

        init {
            binding.root.isHapticFeedbackEnabled = false
            AppHelpers.setThrottledClickListener(binding.root, ProjectListItemClickListener(this@ProjectListAdapter, this@ItemHolder))
            binding.root.setOnLongClickListener(ItemLongClickListener(this@ProjectListAdapter, this@ItemHolder))
        }
    }

    private companion object {

        private const val ITEM_HOLDER_UNSET_POSITION = 0

        private fun Long.padTwoDigits(): String {
            // Only 0 through 9 get a leading zero; larger and negative values print as they are.
            if (this in 0..9) {
                return "0$this"
            }
            return toString()
        }
    }
}
