/*
 * Lists captured frames by file path, drawing each with Glide and giving each a throttled delete
 * button. submitList swaps in a new path list and lets DiffUtil work out inserts, removals and
 * moves, using the path string as each item's identity. The secondary constructor sets callback to
 * launch removeCapture for a path on the capture fragment's view model, inside the given coroutine
 * scope.
 */
package com.prilaren.camcorder.project.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.ItemCapturePhotoBinding
import com.prilaren.camcorder.project.frag.ProjectCaptureFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProjectCaptureAdapter(val context: Context, val callback: (String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The grab screen's list: its delete button drops the frame and deletes its file. */
    constructor(fragment: ProjectCaptureFragment, scope: CoroutineScope) : this(
        fragment.requireContext(),
        { path -> scope.launch { fragment.captureVm.removeCapture(path) } }
    )

    val photos = ArrayList<String>()

    override fun getItemCount(): Int = photos.size

    /** Replaces the shown frames, animating only the changed items. */
    fun submitList(list: List<String>) {
        // Both lists are copied, so the diff keeps its own old and new snapshots after photos is
        // cleared below, and also if the caller later changes the list it passed.
        val newList = ArrayList(list)
        val diff = DiffUtil.calculateDiff(DiffCallback(ArrayList(photos), newList))
        photos.clear()
        photos.addAll(newList)
        // Updates are dispatched only after photos holds the new paths, so the RecyclerView sees
        // data that matches the reported changes.
        diff.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        Glide.with(context).load(photos[position]).into(holder.binding.ivImage)
        AppHelpers.setThrottledClickListener(holder.binding.ivDelete, ProjectCaptureItemClickListener(holder, this@ProjectCaptureAdapter))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_capture_photo, parent, false)
        return VH(v)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemCapturePhotoBinding.bind(view)
    }

    inner class DiffCallback(oldList: ArrayList<String>, newList: ArrayList<String>) : DiffUtil.Callback() {

        private val oldList: List<String> = oldList

        private val newList: List<String> = newList

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Positions past the end on both sides count as the same item, and past the end on one
         * side only as different. Otherwise the two paths are compared.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return when {
                oldItemPosition >= oldList.size && newItemPosition >= newList.size -> true
                oldItemPosition < oldList.size && newItemPosition < newList.size -> oldList[oldItemPosition] == newList[newItemPosition]
                else -> false
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Contents are the same as identity here, so a path present in both lists is never
            // reported as changed in place.
            return areItemsTheSame(oldItemPosition, newItemPosition)
        }
    }
}
