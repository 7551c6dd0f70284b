/*
 * Shows a list of PreviewItems in a RecyclerView, using a video holder for items of type 1 and an
 * image holder for the rest. All holders share one PlayerProvider; the selected page binds the
 * player and a deselected one unbinds it. Selection changes and playback commands arrive as
 * integer payloads 101 to 105, which onBindViewHolder maps to holder methods without a full
 * rebind. setPendingSeekPosition stores a seek that the next video restorePosition consumes, and
 * releaseAll releases the shared player and cancels each holder's jobs.
 */
package com.prilaren.camcorder.exoplayer.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.HolderAlbumPreviewImageBinding
import com.prilaren.camcorder.databinding.HolderAlbumPreviewVideoBinding
import com.prilaren.camcorder.exoplayer.PreviewItem

/**
 * 展示视频/图片,可支持多类型展示
 *
 */
internal class AlbumPreviewAdapter(
        @JvmField val context: Context,
        private val seekStateListener: ((Boolean) -> Unit)
) : RecyclerView.Adapter<AlbumPreviewAdapter.VH>() {
    var fromProject = false
    /**
     * Assigning a new list does not notify the RecyclerView by itself.
     */
    @JvmField
    internal var items = listOf<PreviewItem>()
    /**
     * Position whose holder binds the player; the callbacks posted in bind compare against it when
     * they run.
     */
    internal var selectedIndex = 0
    internal var controllersVisible = true
    /**
     * -1 means no seek is pending.
     */
    private var pendingSeekPosition = -1L
    /**
     * Every holder ever created is added here and never removed, so releaseAll reaches them all.
     */
    private val holders = mutableListOf<VH>()
    private val playerFactory = PlayerProvider(this)

    /**
     * Ignores the current index and any index outside 0 until itemCount. Example: moving from 0 to
     * 2 sends payload 103 to item 0, which unbinds its player, and payload 102 to item 2, which
     * binds it, unless item 2 has type 2, in which case only the unbind is sent.
     */
    fun setSelectedIndex(index: Int) {
        if (selectedIndex != index && index < itemCount && index >= 0) {
            val oldIndex = selectedIndex
            selectedIndex = index
            if (oldIndex >= 0) {
                notifyItemChanged(oldIndex, 103)
            }
            if (index >= 0 && items[index].type != 2) {
                notifyItemChanged(index, 102)
            }
        }
    }

    /** Keeps [position] for the next restorePosition, which uses it once. */
    fun setPendingSeekPosition(position: Long) {
        pendingSeekPosition = position
    }

    fun releaseAll() {
        playerFactory.player.release()
        holders.forEach {
            it.cancel()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Type 1 maps to VIEW_TYPE_VIDEO (2); every other type maps to VIEW_TYPE_IMAGE (1).
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.isVideo()) {
            VIEW_TYPE_VIDEO
        } else {
            VIEW_TYPE_IMAGE
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = when (viewType) {
            VIEW_TYPE_VIDEO -> VideoVH(
                    LayoutInflater.from(context)
                            .inflate(
                                    R.layout.holder_album_preview_video,
                                    parent,
                                    false
                            )
            )
            else -> ImageVH(
                    LayoutInflater.from(context)
                            .inflate(
                                    R.layout.holder_album_preview_image,
                                    parent,
                                    false
                            )
            )
        }
        holders.add(holder)
        return holder
    }

    /**
     * An empty payload list means a full bind through bind(position); otherwise each payload runs
     * its holder method in list order, and unknown payloads are ignored.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (o in payloads) {
                when (o) {
                    102 -> holder.restorePosition()
                    103 -> holder.resume()
                    104 -> holder.pause()
                    105 -> holder.autoPlay()
                    // Image holders ignore this; video holders show controls only when
                    // controllersVisible is true and the item is a video.
                    101 -> holder.setControllerVisible(controllersVisible && items[position].isVideo())
                }
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_VIDEO = 2
        private const val VIEW_TYPE_IMAGE = 1
    }

    abstract inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        var item: PreviewItem? = null
        open fun bind(position: Int) {
            item = this@AlbumPreviewAdapter.items[position]
        }

        abstract fun pause()
        abstract fun cancel()
        abstract fun setControllerVisible(b: Boolean)
        abstract fun restorePosition()
        abstract fun resume()
        abstract fun autoPlay()
    }

    inner class ImageVH(view: View) : VH(view) {
        private val binding = HolderAlbumPreviewImageBinding.bind(view).apply {
            previewPhoto.setPlayerFactory(playerFactory)
        }

        override fun bind(position: Int) {
            super.bind(position)
            val item = item ?: return
            binding.debugTvSize.visibility = View.GONE
            binding.debugTvSize.text = "${item.width} * ${item.height}"
            binding.previewPhoto.setFromProject(fromProject)
            binding.previewPhoto.setPreviewItem(item)
            // Posting delays the check until the view's queue runs, so it uses selectedIndex as it
            // is then, and a holder bound for an unselected position does not take the player.
            binding.previewPhoto.post {
                if (selectedIndex == position) {
                    restorePosition()
                }
            }
        }

        override fun pause() {
            binding.previewPhoto.unbindPlayer()
        }

        override fun cancel() {
        }

        override fun setControllerVisible(b: Boolean) {
        }

        override fun restorePosition() {
            binding.previewPhoto.bindPlayer()
        }

        /**
         * For images, both resume and pause drop the player binding; only restorePosition binds
         * it.
         */
        override fun resume() {
            binding.previewPhoto.unbindPlayer()
        }

        override fun autoPlay() {

        }
    }

    inner class VideoVH(view: View) : VH(view) {
        val binding = HolderAlbumPreviewVideoBinding.bind(view).apply {
            preView.playerFactory = playerFactory
            preView.seekStateListener = seekStateListener
        }

        override fun bind(position: Int) {
            super.bind(position)
            val item = item ?: return
            binding.debugTvSize.visibility = View.GONE
            binding.debugTvSize.text = "${item.width} * ${item.height}"
            binding.preView.fromProject = fromProject
            binding.preView.previewItem = item
            binding.preView.post {
                if (selectedIndex == position) {
                    restorePosition()
                }
            }
            // Applies the adapter-wide flag without the isVideo check used by payload 101, since
            // this holder is only created for video items.
            setControllerVisible(controllersVisible)
        }

        override fun pause() {
            binding.preView.pausePlayer()
        }

        override fun cancel() {
            val preView = binding.preView
            // Stops the view's progress, seek and controller jobs; the shared player itself is
            // released in releaseAll.
            preView.progressJob.cancel(null)
            preView.seekJob.cancel(null)
            preView.controllerJob.cancel(null)
        }

        override fun setControllerVisible(b: Boolean) {
            // INVISIBLE keeps the controller's layout space, so hiding it does not change the
            // layout.
            binding.preView.binding.controllerGroup.visibility = if (b) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        override fun restorePosition() {
            // Passes -1 when no seek is pending, then clears the value so a later restore does not
            // seek again.
            binding.preView.bindPlayer(pendingSeekPosition)
            pendingSeekPosition = -1L
        }

        override fun resume() {
            binding.preView.unbindPlayer()
        }

        override fun autoPlay() {
            val preView = binding.preView
            //未播放到底则继续播放
            if (preView.internalPlaying && !preView.needsSeekToStart) {
                preView.startPlayer()
            }
        }
    }
}
