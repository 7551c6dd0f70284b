/*
 * Shows image and video previews in a RecyclerView, sizing each row from the screen width and the
 * item's width-to-height ratio. A single ExoPlayer owned by the adapter is shared by every video
 * row. Binding a video row attaches that row's listener and builds a new cached media source only
 * when the URL or the owning row changes. After 100 ms it plays or pauses depending on visibility
 * and the row's autoPlay flag. Payload binds play, prepare or pause the player without a full
 * rebind, and VideoPlaybackListener reports play state back to the row.
 */
package com.prilaren.camcorder.preview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.frag.CameraInterpolator
import com.prilaren.camcorder.databinding.ItemCameraDetailImageBinding
import com.prilaren.camcorder.databinding.ItemCameraDetailVideoBinding
import com.prilaren.camcorder.helper.toRoundedInt
import com.prilaren.camcorder.model.campre.PreviewDetailItem
import com.prilaren.camcorder.model.campre.PreviewImageItem
import com.prilaren.camcorder.model.campre.PreviewVideoItem
import com.prilaren.camcorder.util.diff.EndlessAdapter
import com.prilaren.utils.ScreenUtils
import resource.local2raw

class CameraDetailPreviewAdapter(val context: Context) : EndlessAdapter<RecyclerView.ViewHolder>() {
    /**
     * Created with the adapter; its volume, repeat mode, media source and target view are all set
     * from the holders, and its listeners are per-holder VideoPlaybackListener instances.
     */
    val player = ExoPlayer.Builder(context).build()
    var items: List<PreviewDetailItem> = listOf()
    /**
     * The video row that last loaded media into the shared player, compared by identity so a row
     * with the same URL still reloads after another row has taken the player.
     */
    private var playerHolder: VideoHolder? = null

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Unregisters a recycled video row so its listener stops changing views that may soon show
        // another item.
        if (holder is VideoHolder) player.removeListener(holder.playbackListener)
    }

    override fun getRealItemCount(): Int {
        return items.size
    }

    /**
     * JvmName gives this getter a JVM name distinct from getRealItemCount(), whose signature the
     * default getter name would clash with.
     */
    @get:JvmName("realItemCount")
    val realItemCount: Int
        get() = getRealItemCount()

    override fun getItemViewType(position: Int): Int {
        // The adapter position is mapped through getRealPosition before indexing; the layout id
        // doubles as the view type, and the when has no else branch, so the compiler accepts it
        // only if these two cases cover every PreviewDetailItem.
        val item = items[getRealPosition(position)]
         return when (item) {
            is PreviewImageItem -> R.layout.item_camera_detail_image
            is PreviewVideoItem -> R.layout.item_camera_detail_video
        }
    }

    override fun isEndless(): Boolean {
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            // Any view type other than the video layout gets an ImageHolder.
            R.layout.item_camera_detail_video -> VideoHolder(view)
            else -> ImageHolder(view)
        }
    }

    /**
     * Holds per-row playback state only; the player belongs to the adapter, so the click handler
     * and listener act on whatever media is currently loaded.
     */
    inner class VideoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemCameraDetailVideoBinding.bind(view)
        val visibleRect = Rect()
        var playbackEvents = 0
        var currentUrl: String? = null
        /**
         * Flipped by tapping the row, and checked before each play call, both in the delayed
         * visibility check and for payload 100.
         */
        var autoPlay = true
        val playbackListener = VideoPlaybackListener(this)

        init {
            binding.root.setOnClickListener {
                autoPlay = !autoPlay
                if (autoPlay) {
                    player.play()
                } else {
                    player.pause()
                }
            }

            // 预览视频不关心音频
            player.volume = 0f

            // Registered at creation; bindRealViewHolder removes and re-adds this same listener,
            // and onViewRecycled removes it.
            player.addListener(playbackListener)
        }


    }

    inner class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemCameraDetailImageBinding.bind(view)

        init {
            // Spins the loading indicator backwards one full turn every 800 ms and loops until an
            // update finds the indicator not visible, at which point the animator cancels itself.
            val animator = ValueAnimator.ofFloat(0f, 360f).apply {
                duration = 800
                repeatCount = ValueAnimator.INFINITE
                interpolator = CameraInterpolator(2)
                addUpdateListener { animation ->
                    val angle = animation.animatedValue as Float
                    if (binding.loading.visibility == View.VISIBLE) {
                        binding.loading.rotation = -angle
                    } else {
                        animation.cancel()
                    }
                }
            }
            animator.start()
        }
    }

    override fun bindRealViewHolderWithPayloads(
        holder: RecyclerView.ViewHolder, payloads: MutableList<Any>, realPosition: Int, position: Int
    ) {
        // With no payloads the call goes to super; otherwise each payload value is handled on its
        // own here.
        if (payloads.isEmpty()) {
            super.bindRealViewHolderWithPayloads(holder, payloads, realPosition, position)
        }
        for (t in payloads) {
            when (t) {
                // Payloads act only on video rows and drive the shared player, not the row's
                // views: 100 plays unless this row was paused by a tap, 101 prepares, 102 pauses,
                // and any other value is ignored.
                100 -> {
                    if (holder is VideoHolder) {
                        if (holder.autoPlay) player.play()
                    }
                }
                101 -> {
                    if (holder is VideoHolder) {
                        player.prepare()
                    }
                }
                102 -> {
                    if (holder is VideoHolder) {
                        player.pause()
                    }
                }
            }
        }
    }

    override fun bindRealViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VideoHolder -> {
                // Indexed directly by position; an item of the wrong type leaves the row
                // untouched.
                val item = items[position] as? PreviewVideoItem ?: return
                val ratio = item.ratio
                // 屏幕宽度-左右边距宽度=视频实际宽度
                // 长宽比 宽/高
                var realW = (ScreenUtils.getScreenWidth() - 60.toRoundedInt())
                // 实际高度
                var h = realW / ratio
                // Only the height is replaced; for example a realW of 1000 with a ratio of 1.25
                // gives h = 800.
                holder.binding.root.layoutParams = holder.binding.root.layoutParams.apply {
                    height = h.toInt()
                }

                com.bumptech.glide.MediaHelpers.loadImageFromPath(Glide.with(context), item.thumbPath).into(holder.binding.thumb)

                // 播放视频
                holder.playbackEvents++
                holder.binding.iconPause.visibility = View.GONE
                // Removing before adding keeps repeated binds from stacking registrations of this
                // listener.
                player.removeListener(holder.playbackListener)
                player.addListener(holder.playbackListener)

                val paserUrl = item.videoPath.local2raw
                // The source is rebuilt only when the URL changed or another row loaded the player
                // last; otherwise the media already prepared for this row is kept.
                if (paserUrl != holder.currentUrl || playerHolder !== holder) {
                    holder.currentUrl = paserUrl
                    playerHolder = holder
                    // The thumbnail covers the video until VideoPlaybackListener hides it when
                    // playback starts.
                    holder.binding.thumb.visibility = View.VISIBLE

                    // 准备视频
                    val mediaItem: MediaItem = MediaItem.fromUri(holder.currentUrl!!)
                    val cache = com.bumptech.glide.MediaHelpers.getVideoCache(context)
                    // Reads go through the video cache first and fall back to DefaultDataSource
                    // for data not yet cached.
                    val facFactory = CacheDataSource.Factory().setCache(cache)
                        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
                    val videoSource = ProgressiveMediaSource.Factory(facFactory).createMediaSource(mediaItem)

                    // Loops the clip endlessly.
                    player.repeatMode = Player.REPEAT_MODE_ALL
                    player.setMediaSource(videoSource)
                    player.prepare()
                    holder.binding.player.player = player
                }

                // The check runs 100 ms after this bind; getGlobalVisibleRect returns false when
                // no part of the player view is on screen, and then the shared player is paused
                // even if another row is using it.
                holder.binding.root.postDelayed({
                    // 仅在可见时播放
                    if (holder.autoPlay && holder.binding.player.getGlobalVisibleRect(holder.visibleRect)) {
                        player.play()
                    } else {
                        player.pause()
                    }
                }, 100)
            }

            is ImageHolder -> {
                val item = items[position] as? PreviewImageItem ?: return
                val ratio = item.ratio
                // 屏幕宽度-左右边距宽度=图片实际宽度
                // 长宽比 宽/高
                var realW = (ScreenUtils.getScreenWidth() - 60.toRoundedInt())
                // 实际高度
                var h = realW / ratio
                // Same sizing rule as the video row: available width divided by the
                // width-to-height ratio.
                holder.binding.root.layoutParams = holder.binding.root.layoutParams.apply {
                    height = h.toInt()
                }

                // Online images load the local2raw path with plain Glide. Other images pass the
                // raw imagePath to MediaHelpers.loadImageFromPath.
                if (item.online) {
                    Glide.with(context).load(item.imagePath.local2raw).into(holder.binding.thumb)
                } else {
                    com.bumptech.glide.MediaHelpers.loadImageFromPath(Glide.with(context), item.imagePath).into(holder.binding.thumb)
                }
            }
        }
    }
}
