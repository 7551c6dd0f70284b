/*
 * Shows one video preview page per camera and plays the selected page's clip through a single
 * ExoPlayer shared by the whole adapter. Setting selectedPosition triggers a payload rebind that
 * calls play on that holder, and a full bind of the selected position posts play as well. play
 * detaches the player from the previous holder through releasePlayer, prepares a new source only
 * when the clip name changes, and then attaches the player to its own PlayerView. A thumbnail, a
 * loading spinner and a background cover the video until the player reports that it is playing.
 */
package com.prilaren.camcorder.update

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.ItemCameraUpdatePreviewBinding
import com.prilaren.camcorder.model.update.CameraInfo
import com.prilaren.utils.AppUtils

class CameraUpdatePreviewAdapter(
    private val context: Context,
    val onItemSelected: CameraSelectHandler2,
    private val onLoopCompleted: NextPageAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemCameraUpdatePreviewBinding.bind(view)
        /**
         * Set on each full bind, and -1 until the holder is first bound.
         */
        var currentPosition = -1
        /**
         * Assigned in the full bind before any play call reads it, so calling play on a holder
         * that was never bound would throw.
         */
        lateinit var cameraInfo: CameraInfo

        /**
         * Added to the shared player only while this holder owns it: play adds it and
         * releasePlayer removes it.
         */
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)

                // Only hides the cover, so when playback stops the cover comes back only through
                // releasePlayer or a rebind.
                if (isPlaying) {
                    setPlaybackVisible(false)
                }
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                super.onPositionDiscontinuity(oldPosition, newPosition, reason)

                when (reason) {
                    // Raised when playback moves on by itself, including the repeat-all wrap back
                    // to the start, so onLoopCompleted runs once per such transition.
                    Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                        onLoopCompleted.invoke()
                    }
                }

                AppUtils.writeTextFile(
                    "dev 2024/4/9",
                    "onPositionDiscontinuity: ${oldPosition.mediaItemIndex} ${newPosition.mediaItemIndex} $reason"
                )
            }
        }

        init {
            AppHelpers.setThrottledClickListener(binding.root, PreviewClickListener(this@CameraUpdatePreviewAdapter, this))

            // Spins the loading icon 0 to 360 degrees every 800 ms, without end, while the
            // holder's view is attached.
            val loadingAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
                duration = 800L
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener {
                    binding.loading.rotation = it.animatedValue.toString().toFloat()
                }
            }
            binding.loading.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    loadingAnimator.start()
                }

                // Cancel keeps the last rotation, and the next attach restarts the spin from 0
                // degrees.
                override fun onViewDetachedFromWindow(v: View) {
                    loadingAnimator.cancel()
                }
            })
        }

        /**
         * Called with true to cover the video and with false to reveal it, and all three views
         * change together.
         */
        fun setPlaybackVisible(visible: Boolean) {
            binding.run {
                thumb.isVisible = visible
                loading.isVisible = visible
                background.isVisible = visible
            }
        }

        fun play() {
            val holder = this
            // Rebinding the playing holder, or selecting the same position again, leaves playback
            // untouched.
            if (this@CameraUpdatePreviewAdapter.playingHolder == holder) return

            // Must run before playingHolder is replaced, since it pauses and detaches the player
            // through the old holder.
            releasePlayer()
            playingHolder = holder

            val listener = this.listener
            val currentPlayer = player.apply {
                addListener(listener)
            }

            val videoFileName = cameraInfo.effectVideo.localize()
            // lastVideoName survives releasePlayer, so moving the player to another holder with
            // the same clip skips preparing and resumes from the player's current position.
            val needPreparePlayer = videoFileName != lastVideoName
            if (needPreparePlayer) {
                lastVideoName = videoFileName

                val mediaItem = MediaItem.fromUri(ResourceUrls.resolveUrl("update/preview/$videoFileName"))
                // Clip bytes are read through the video cache, and the default data source is used
                // on a cache miss.
                val cache = com.bumptech.glide.MediaHelpers.getVideoCache(context)
                val dataSourceFactory = CacheDataSource.Factory().setCache(cache)
                    .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
                val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
                val mediaSource = mediaSourceFactory.createMediaSource(mediaItem)
                // The clip is queued three times so each loop reports a transition
                val loopMediaSource = ConcatenatingMediaSource2.Builder()
                    .apply {
                        repeat(3) {
                            add(mediaSource, 0L)
                        }
                    }
                    .build()
                currentPlayer.apply {
                    // With repeat-all the three-copy sequence starts over after its last copy, so
                    // playback never ends on its own.
                    this.repeatMode = Player.REPEAT_MODE_ALL
                    setMediaSource(loopMediaSource)
                    prepare()
                }
            }
            // A fresh source is not ready yet, so the cover stays up until the listener sees
            // playing start.
            if (needPreparePlayer) {
                setPlaybackVisible(true)
            }

            binding.playerView.run {
                player = currentPlayer
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
            currentPlayer.play()
            // If the player was already prepared and ready, isPlaying is true right after play and
            // the cover hides at once; otherwise the listener hides it later.
            setPlaybackVisible(!currentPlayer.isPlaying)
        }
    }

    var pendingPosition = 0
    @JvmField
    val player = ExoPlayer.Builder(context).build()
    /**
     * The holder currently showing the player, or null after releasePlayer.
     */
    var playingHolder: VH? = null
    /**
     * Name of the clip last loaded into the player, compared in play to decide whether a new
     * source must be prepared.
     */
    var lastVideoName: String? = null

    /**
     * -1 means nothing is selected. Setting 0 or more rebinds that item with payload 101, which
     * calls play, while a negative value is only stored and does not stop the current video.
     */
    var selectedPosition = -1
        set(value) {
            field = value
            if (value >= 0) {
                notifyItemChanged(value, 101)
            }
        }

    /**
     * Replacing the list does not notify the adapter, so callers must refresh it.
     */
    var cameras: List<CameraInfo> = listOf()

    /**
     * Does nothing when no holder is playing. Otherwise it clears playingHolder, shows the cover,
     * pauses the player and detaches it from that holder's PlayerView, and removes the holder's
     * listener so later events from the shared player no longer reach it. lastVideoName is kept.
     */
    fun releasePlayer() {
        playingHolder?.run {
            this@CameraUpdatePreviewAdapter.playingHolder = null

            setPlaybackVisible(true)

            binding.run {
                playerView.player?.pause()
                playerView.player = null
            }
            player.removeListener(listener)
        }
    }

    override fun getItemCount(): Int {
        return cameras.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(LayoutInflater.from(context).inflate(R.layout.item_camera_update_preview, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh = holder as VH
        // An empty payload list means a full rebind, which the base class routes to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else for (item in payloads) when (item) {
            // 101 is the payload sent by the selectedPosition setter, and any other payload is
            // ignored.
            101 -> {
                vh.play()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        vh.currentPosition = position

        val camera = cameras[position].also {
            vh.cameraInfo = it
        }
        val binding = vh.binding

        binding.run {
            // Cleared first so a recycled holder does not show the previous camera's thumbnail
            // while Glide loads.
            this.thumb.setImageDrawable(null)
            Glide.with(context).load(ResourceUrls.resolveUrl("update/preview/${camera.effectThumb}")).into(this.thumb)
        }
        // A rebound holder always starts covered, even if it was the one playing.
        vh.setPlaybackVisible(true)
        if (position == selectedPosition) {
            // Posted so that play runs after this bind has returned.
            binding.root.post { vh.play() }
        }
    }
}
