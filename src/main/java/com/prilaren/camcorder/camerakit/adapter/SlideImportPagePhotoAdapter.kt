/*
 * Feeds a RecyclerView whose position 0 is a camera tile, position 1 an import tile, and every
 * later position a photo, so a photo's index is its adapter position minus 2. Photo holders load
 * images through Glide and report deletions and drag moves as indices through the optional
 * PhotoCallbacks; the photos list itself is never changed here. Both entry tiles show a disable
 * mask once photos.size reaches the count returned by onRetry. DiffCallback repeats the +2 offset
 * and the same count check, so its sizes and item matches agree with getItemCount and
 * getItemViewType.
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
import com.prilaren.camcorder.databinding.ItemSlideImportPageCameraBinding
import com.prilaren.camcorder.databinding.ItemSlideImportPageImportBinding
import com.prilaren.camcorder.databinding.ItemSlideImportPagePhotoBinding
import app.ui.slideimport.PhotoCallbacks
import app.ui.slideimport.PhotoClickListener

@SuppressLint("NotifyDataSetChanged")
class SlideImportPagePhotoAdapter(
    callbacksInit: ((PhotoCallbacks) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callback for an ItemTouchHelper; only photo holders may swap.
     */
    val touchHelper = ItemTouchHelperImpl()

    /**
     * View types; getItemViewType derives them from position alone.
     */
    companion object {
        private const val imageVhDefaultType = 0
        private const val cameraVhDefaultType = 1
        private const val importVhDefaultType = 2
    }

    /**
     * Stays null without an initializer; every callback is then skipped and the onRetry count
     * falls back to 0.
     */
    private val config = if (callbacksInit != null) {
        PhotoCallbacks().also {
            callbacksInit.invoke(it)
        }
    } else {
        null
    }

    /** The callbacks, for PhotoClickListener. */
    fun getConfig(): PhotoCallbacks? = config

    /**
     * Image sources in display order, starting at adapter position 2; read here, changed only by
     * callers.
     */
    val photos = arrayListOf<String>()

    // The camera and import entries take the first two positions
    override fun getItemCount(): Int = photos.size + 2

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as VH

        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (type) {
            imageVhDefaultType -> {
                val bind = ItemSlideImportPagePhotoBinding.bind(
                    layoutInflater.inflate(
                        R.layout.item_slide_import_page_photo,
                        parent,
                        false
                    )
                )
                ImageVH(bind)
            }

            cameraVhDefaultType -> {
                val bind = ItemSlideImportPageCameraBinding.bind(
                    layoutInflater.inflate(
                        R.layout.item_slide_import_page_camera,
                        parent,
                        false
                    )
                )
                CameraVH(bind)
            }

            importVhDefaultType -> {
                val bind = ItemSlideImportPageImportBinding.bind(
                    layoutInflater.inflate(
                        R.layout.item_slide_import_page_import,
                        parent,
                        false
                    )
                )
                ImportVH(bind)
            }

            else -> throw RuntimeException("Invalid viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> cameraVhDefaultType
            1 -> importVhDefaultType
            else -> imageVhDefaultType
        }
    }

    /**
     * Uses the outer getItemViewType, which depends only on position, so positions 0 and 1 are
     * entry tiles in both lists. Photo positions compare strings after subtracting 2: old [a, b]
     * and new [b, a] differ at positions 2 (a vs b) and 3 (b vs a).
     */
    inner class DiffCallback(
        private val oldList: ArrayList<String>,
        private val newList: ArrayList<String>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size + 2
        }

        override fun getNewListSize(): Int {
            return newList.size + 2
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

            val oldType = getItemViewType(oldItemPosition)
            val newType = getItemViewType(newItemPosition)

            if (oldType == imageVhDefaultType && newType == imageVhDefaultType) {
                if (oldItemPosition >= oldList.size + 2 && newItemPosition >= newList.size + 2) return true

                return if (oldItemPosition < oldList.size + 2 && newItemPosition < newList.size + 2) {
                    oldList[oldItemPosition - 2] == newList[newItemPosition - 2]
                } else {
                    return false
                }
            } else {
                // Entry items stay the same while the "limit reached" state does not change
                val result =
                    ((config?.onRetry?.invoke() ?: 0) == oldList.size) == ((config?.onRetry?.invoke() ?: 0) == newList.size)

                // Example: onRetry returning 3 with old size 2 and new size 3 gives false == true,
                // so the entry tiles count as changed and get rebound to update their masks.
                return if (result && oldType == newType) {
                    true
                } else {
                    false
                }
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return areItemsTheSame(oldItemPosition, newItemPosition)
        }

    }

    abstract class VH(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout) {
        open fun bind() {}
    }

    inner class ImageVH(val binding: ItemSlideImportPagePhotoBinding) : VH(binding.root) {
        init {
            binding.ivDelete.setOnClickListener {
                // For a photo at adapter position 3, deleteCallback receives 1 and
                // deleteIndexCallback receives 2; the whole adapter is then redrawn.
                config?.deleteCallback?.invoke(bindingAdapterPosition - 2)
                config?.deleteIndexCallback?.invoke(bindingAdapterPosition - 1)
                notifyDataSetChanged()
            }
        }

        override fun bind() {
            if (photoPosition >= 0 && photoPosition < photos.size) {
                Glide.with(binding.ivImage)
                    .load(photos[photoPosition])
                    .into(binding.ivImage)
                binding.ivDelete.visibility = View.VISIBLE
            } else {
                binding.ivImage.setImageDrawable(null)
                binding.ivDelete.visibility = View.GONE
            }
        }

        /**
         * Is -3 when the holder has no position (NO_POSITION), which bind treats as an empty cell.
         */
        val photoPosition: Int
            get() = bindingAdapterPosition - 2
    }

    inner class CameraVH(val binding: ItemSlideImportPageCameraBinding) : VH(binding.root) {
        init {
            // The click goes to a PhotoClickListener built with this adapter and the value 0; the
            // import tile passes 1.
            binding.root.setOnClickListener(
                PhotoClickListener(
                    this@SlideImportPagePhotoAdapter,
                    0
                )
            )
        }

        override fun bind() {
            // With onRetry returning 5, the mask shows from the fifth photo on; with no config or
            // no onRetry the limit is 0 and the mask always shows.
            val enoughPhoto = photos.size >= (config?.onRetry?.invoke() ?: 0)
            binding.ivDisableMask.visibility = if (enoughPhoto) View.VISIBLE else View.GONE
        }
    }

    inner class ImportVH(val binding: ItemSlideImportPageImportBinding) : VH(binding.root) {
        init {
            binding.root.setOnClickListener(
                PhotoClickListener(
                    this@SlideImportPagePhotoAdapter,
                    1
                )
            )
        }

        override fun bind() {
            // Same limit check as the camera tile, so both tiles are masked and unmasked together.
            val enoughPhoto = photos.size >= (config?.onRetry?.invoke() ?: 0)
            binding.ivDisableMask.visibility = if (enoughPhoto) View.VISIBLE else View.GONE
        }
    }

    inner class ItemTouchHelperImpl : ItemTouchHelper.Callback() {

        /**
         * Dragging starts on long press; all four directions are allowed for every holder, and
         * onMove decides what may swap.
         */
        override fun isLongPressDragEnabled() = true

        override fun isItemViewSwipeEnabled() = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            val dragFlags =
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: ViewHolder,
            target: ViewHolder
        ): Boolean {

            val realViewHolder1 = source as? ImageVH
            val realViewHolder2 = target as? ImageVH

            // A move involving an entry tile is refused by returning false.
            if (realViewHolder1 == null || realViewHolder2 == null) return false

            val fromPosition = realViewHolder1.photoPosition
            val toPosition = realViewHolder2.photoPosition

            // Only indices are reported; photos is not reordered here, and true is returned even
            // when no callback runs.
            if (fromPosition < photos.size && toPosition < photos.size) {
                config?.secondaryCallback?.invoke(fromPosition, toPosition)
            }

            return true
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {

        }
    }
}
