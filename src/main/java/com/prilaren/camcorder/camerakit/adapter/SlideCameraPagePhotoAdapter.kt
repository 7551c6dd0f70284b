/*
 * Feeds a RecyclerView of photo slots that always shows at least minCount cells, filling the first
 * ones from photos through Glide and leaving the rest blank. The photos list is filled from
 * outside and never changed here: tapping a cell's delete button or dragging one cell onto another
 * only reports indices through the secondaryCallback of a SlideImportCallbacks object that the
 * builder fills in at construction. DiffCallback applies the same minCount padding, so its sizes
 * match getItemCount, and ItemTouchHelperImpl is exposed as touchHelper for attaching to an
 * ItemTouchHelper.
 */
package com.prilaren.camcorder.camerakit.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.frag.ImportPhotoBuilderInit
import com.prilaren.camcorder.databinding.ItemSlideCameraPagePhotoBinding
import app.ui.slideimport.SlideImportCallbacks

@SuppressLint("NotifyDataSetChanged")
class SlideCameraPagePhotoAdapter(
    private val minCount: Int,
    builder: ImportPhotoBuilderInit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val touchHelper = ItemTouchHelperImpl()

    /**
     * Builds an empty SlideImportCallbacks and hands it to builder once, here, to set its
     * callbacks; a callback left null is skipped at each call site.
     */
    private val config = SlideImportCallbacks().also { builder.invoke(it) }

    /**
     * Image sources passed to Glide in slot order; this class reads it but never adds, removes or
     * reorders entries.
     */
    val photos = arrayListOf<String>()

    // Always shows at least minCount slots, empty ones included
    override fun getItemCount(): Int {
        return if (photos.size < minCount) minCount else photos.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every holder from onCreateViewHolder is an ImageVH, so the cast to VH holds.
        holder as VH
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val bind = ItemSlideCameraPagePhotoBinding.bind(
            layoutInflater.inflate(
                R.layout.item_slide_camera_page_photo,
                parent,
                false
            )
        )
        return ImageVH(bind)
    }

    /**
     * Sizes are padded to minCount like getItemCount; for minCount 3, old [a] and new [a, b] both
     * give 3. Two padded blank slots count as the same item, while a blank and a filled slot never
     * do, so in that example position 1 counts as changed.
     */
    inner class DiffCallback(
        private val oldList: ArrayList<String>,
        private val newList: ArrayList<String>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return if (oldList.size < minCount) minCount else oldList.size
        }

        override fun getNewListSize(): Int {
            return if (newList.size < minCount) minCount else newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (oldItemPosition >= oldList.size && newItemPosition >= newList.size) return true
            if (oldItemPosition < oldList.size && newItemPosition < newList.size)
                return oldList[oldItemPosition] == newList[newItemPosition]

            return false
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return areItemsTheSame(oldItemPosition, newItemPosition)
        }

    }

    abstract class VH(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout) {
        abstract fun bind()
    }

    inner class ImageVH(val binding: ItemSlideCameraPagePhotoBinding) : VH(binding.root) {
        init {
            binding.ivDelete.setOnClickListener {
                // Reports the tapped slot with -1 as the second argument of secondaryCallback,
                // then redraws every cell.
                config.secondaryCallback?.invoke(bindingAdapterPosition, -1)
                notifyDataSetChanged()
            }
        }

        override fun bind() {

            // Reads bindingAdapterPosition rather than the bound position; slots at or past
            // photos.size, and NO_POSITION (-1), show no image and hide the delete button.
            if (bindingAdapterPosition >= 0 && bindingAdapterPosition < photos.size) {
                Glide.with(binding.ivImage)
                    .load(photos[bindingAdapterPosition])
                    .into(binding.ivImage)
                binding.ivDelete.visibility = View.VISIBLE
            } else {
                binding.ivImage.setImageDrawable(null)
                binding.ivDelete.visibility = View.GONE
            }
        }
    }

    /**
     * Long-press dragging and swiping are off, so a drag has to be started through
     * ItemTouchHelper.startDrag, and moves are horizontal only.
     */
    inner class ItemTouchHelperImpl :
        ItemTouchHelper.Callback() {

        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: ViewHolder
        ): Int {
            val dragFlags =
                ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: ViewHolder,
            target: ViewHolder
        ): Boolean {
            val fromPosition = source.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition

            // Only moves between filled slots are reported; the list is not reordered here, and
            // returning true tells ItemTouchHelper the move was accepted even when nothing was
            // reported.
            if(fromPosition<photos.size && toPosition<photos.size) {
                config.secondaryCallback?.invoke(fromPosition, toPosition)
            }

            return true
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {

        }
    }
}
