/*
 * Binds frame-update previews, each a thumbnail over a loading image, and plays the selected
 * item's video in one shared ExoPlayer. setPlayingIndex records the chosen index and posts payload
 * 101 for that item alone; the payload bind detaches the player from the previous holder through
 * releasePreview, attaches it to the new one, and reloads media only when the video path differs
 * from the last one loaded. The thumbnail stays up until the holder's listener sees playback
 * start, and automatic transitions between clip copies call onPlaybackRestart.
 */
package com.prilaren.camcorder.update.frame

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ItemCameraUpdatePreviewBinding
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo

class FrameUpdatePreviewAdapter(private val context: Context, private val onPlaybackRestart: () -> Unit) :
    RecyclerView.Adapter<FrameUpdatePreviewAdapter.VH>() {

    /**
     * Index of the item that should play, -1 for none; releasePreview resets it.
     */
    private var playingIndex = -1
    var previewCount = 0
    @JvmField
    var items: List<FrameUpdateInfo> = emptyList()
    /**
     * The only holder whose PlayerView and listener are attached to the player at any moment.
     */
    private var activeHolder: VH? = null
    /**
     * Localized path of the media last set on the player; it lets a rebind to the same video skip
     * re-preparing.
     */
    private var currentVideoPath: String? = null

    val player = ExoPlayer.Builder(context)
        .build()

    /** Plays the page at [index]; the name the page-change task calls it by. */
    fun select(index: Int) = setPlayingIndex(index)

    /**
     * Repeating the current index is a no-op; otherwise only the new item gets payload 101, and
     * the old holder is detached inside that bind. Example: moving from 0 to 2 notifies item 2
     * only.
     */
    fun setPlayingIndex(index: Int) {
        if (playingIndex == index) {
            return
        }
        playingIndex = index
        notifyItemChanged(index, 101)
    }

    /**
     * Detaches the player view and listener and shows the thumbnail again, but neither stops the
     * player nor clears currentVideoPath, so reattaching the same video resumes without a reload.
     */
    fun releasePreview() {
        playingIndex = -1
        val holder = activeHolder ?: return
        activeHolder = null
        holder.setPreviewVisible(true)
        holder.binding.playerView.player = null
        player.removeListener(holder.playerListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val root = LayoutInflater.from(context).inflate(R.layout.item_frame_update_preview, parent, false)
        return VH(root)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val frameInfo = this.items[position]
        holder.frameInfo = frameInfo

        with(holder.binding) {
            // Clears the recycled image so a previous item's thumbnail does not show while Glide
            // loads.
            thumb.setImageDrawable(null)
            Glide.with(context)
                .load(ResourceUrls.resolveUrl("update/preview/${frameInfo.effectThumb}"))
                .into(thumb)
            loading.setImageResource(R.drawable.diagram_loading)
        }

        // A recycled holder that still owns the player would keep showing another item's video.
        if (activeHolder == holder) {
            releasePreview()
        }
        holder.setPreviewVisible(true)
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No payload means a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        for (payload in payloads) {
            // Only Int payloads are handled; anything else is skipped.
            if (payload !is Int) {
                continue
            }
            when (payload) {
                101 -> {
                    // index state change
                    if (activeHolder != holder) {
                        // releasePreview sets playingIndex to -1, so the value is saved here and
                        // restored after.
                        val index = playingIndex
                        releasePreview()
                        playingIndex = index
                        activeHolder = holder

                        player.addListener(holder.playerListener)

                        // frameInfo must have been set by a full bind before this partial bind
                        // runs.
                        val localized = holder.frameInfo.effectVideo.localize()
                        var shouldUpdateVisible = false
                        if (localized != currentVideoPath) {
                            currentVideoPath = localized
                            shouldUpdateVisible = true
                            val item = MediaItem.fromUri(
                                ResourceUrls.resolveUrl("update/preview/$localized")
                            )
                            // Reads go through the video cache from MediaHelpers, with network or
                            // local fetches as upstream.
                            val cache: SimpleCache = com.bumptech.glide.MediaHelpers.getVideoCache(context)
                            val dataSourceFactory = CacheDataSource.Factory()
                                .setCache(cache)
                                .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
                            val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
                            val mediaSource = mediaSourceFactory.createMediaSource(item)

                            // Three copies of one clip form the playlist, and REPEAT_MODE_ALL
                            // loops it; a 4-second clip yields a 12-second timeline played over
                            // and over.
                            val concatenatingMediaSource = ConcatenatingMediaSource2.Builder()
                                .apply {
                                    repeat(3) {
                                        add(mediaSource, 0L)
                                    }
                                }
                                .build()
                            player.repeatMode = Player.REPEAT_MODE_ALL
                            player.setMediaSource(concatenatingMediaSource)
                            player.prepare()
                        }

                        // A new video keeps the thumbnail shown until playback actually begins.
                        if (shouldUpdateVisible) {
                            holder.setPreviewVisible(true)
                        }

                        holder.binding.playerView.player = player
                        holder.binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        player.play()
                        // If the player is already playing the same video, the thumbnail hides at
                        // once; otherwise the listener hides it when isPlaying turns true.
                        holder.setPreviewVisible(!player.isPlaying)
                    }
                }
            }
        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemCameraUpdatePreviewBinding.bind(itemView)

        lateinit var frameInfo: FrameUpdateInfo

        /**
         * Registered only while this holder is activeHolder.
         */
        val playerListener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                if (isPlaying) {
                    setPreviewVisible(false)
                }
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                super.onPositionDiscontinuity(oldPosition, newPosition, reason)
                val state = reason

                // Reason 0 is Player.DISCONTINUITY_REASON_AUTO_TRANSITION, raised when one clip
                // copy ends and the next or the looped first begins, so the callback fires at each
                // clip end.
                when (state) {
                    0 -> {
                        onPlaybackRestart.invoke()
                    }
                }
            }
        }

        /**
         * Thumbnail, loading image and background always switch together.
         */
        fun setPreviewVisible(visible: Boolean) {
            binding.thumb.isVisible = visible
            binding.loading.isVisible = visible
            binding.background.isVisible = visible
        }
    }

}
