/*
 * A video and image preview with a scrub bar, a play toggle and, in project mode, a drag-down
 * gesture that shrinks the player and navigates up once dragged far enough. Setting previewItem
 * sizes the player box after the first layout, then binds an ExoPlayer from playerFactory. Scrub
 * and seek positions pass through conflated channels drained by coroutines on the main thread, and
 * a READY signal lets a loop re-pause a player the user has paused. The TimelineRenderer's
 * render-time callback drives the progress bar while the player is bound. playerFactory must be
 * set before previewItem, because bindPlayer asks it for a player.
 */
package com.prilaren.camcorder.exoplayer.preview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.OptIn
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.ViewPreviewPlayerBinding
import com.prilaren.camcorder.exoplayer.PreviewItem
import com.prilaren.camcorder.exoplayer.TimelineRenderer
import com.prilaren.camcorder.helper.ResolutionLimits
import com.prilaren.camcorder.helper.dp
import com.prilaren.camcorder.project.vm.ProjectPreviewVM
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.PlayerFactory
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
@OptIn(markerClass = [UnstableApi::class])
class PreviewPlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * The layout is inflated with attachToRoot false and then added by hand, so the binding's root
     * is the inflated child and not this FrameLayout.
     */
    val binding: ViewPreviewPlayerBinding = ViewPreviewPlayerBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.view_preview_player, this, false).apply {
            addView(this)
        }
    )
    /**
     * The context must be a ViewModelStoreOwner, or the cast throws on first use.
     */
    private val viewModel: ProjectPreviewVM by lazy {
        ViewModelProvider(context as ViewModelStoreOwner)[ProjectPreviewVM::class.java]
    }

    /**
     * CONFLATED keeps only the newest unread value, so a fast scrub that sends a seek on every
     * touch event only reaches the player at its latest position.
     */
    private val seekRequests = Channel<Long>(Channel.CONFLATED)
    private val seekToStartRequests = Channel<Long>(Channel.CONFLATED)
    /**
     * RENDEZVOUS with trySend means a READY signal is dropped unless controllerJob is waiting in
     * receive at that moment, for example while the view is detached.
     */
    private val readyEvents = Channel<Unit>(Channel.RENDEZVOUS)

    // set when playback has ended, so the next start seeks back to the beginning
    var needsSeekToStart = false

    /**
     * Null whenever no item is bound; every player call goes through ?. so it does nothing in that
     * state.
     */
    private var player: ExoPlayer? = null

    // The view's loops: scrubbing seeks, seeks back to the start, and the pause after READY.
    lateinit var progressJob: Job
    /**
     * Both loops run on MainScope rather than a lifecycle scope, so they outlive detaching.
     */
    lateinit var seekJob: Job
    lateinit var controllerJob: Job
    /**
     * The default throws on get(), so using this view without assigning a real factory fails on
     * the first bindPlayer.
     */
    var playerFactory: PlayerFactory = object : PlayerFactory {
        override fun get(): ExoPlayer = error("playerFactory is not set")
    }
    /**
     * Null and an unchanged item are both ignored, so assigning null never clears the preview; a
     * new item triggers a full relayout and rebind.
     */
    var previewItem: PreviewItem? = null
        set(value) {
            if (value == null || previewItem == value) {
                return
            }

            field = value
            updateLayout()
        }

    var seekStateListener: (Boolean) -> Unit = {}

    private val playerListener = object : Player.Listener {

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            // The play icon's selected state mirrors the real playback state, not internalPlaying.
            binding.iconPlay.isSelected = isPlaying
            if (isPlaying) {
                binding.thumb.visibility = View.GONE
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when (playbackState) {
                Player.STATE_READY -> {
                    binding.failHost.visibility = GONE
                    // Hides any failure overlay left from before and wakes controllerJob so it can
                    // re-pause.
                    readyEvents.trySend(Unit)
                }

                Player.STATE_ENDED -> {
                    needsSeekToStart = true
                    // The player stops at the end instead of looping, and the flag makes the next
                    // startPlayer rewind to 0.
                    pausePlayer()
                }
            }
        }
    }

    /**
     * The user's intended play state; bindPlayer always calls play(), so this flag decides whether
     * controllerJob pauses again once the player is READY.
     */
    var internalPlaying = true
        private set

    init {
        AppHelpers.setThrottledClickListener(binding.iconPlay) {
            internalPlaying = !internalPlaying
            if (internalPlaying) startPlayer() else pausePlayer()
        }

        // Each scrub position sent by the touchIcon listener is applied here in order, dropping
        // any that were overwritten before being read.
        progressJob = MainScope().launch {
            for (position in seekRequests) {
                player?.seekTo(position)
            }
        }
    }

    // receives the render positions of the TimelineRenderer to update the progress bar
    private val timelineRendererListener: (Long, Long) -> Unit = { time, _ -> updateProgress(this, time) }

    private var containerWidth = -1
    private var containerHeight = -1
    /**
     * Width divided by height of the box the player may fill; recomputed by updateLayout.
     */
    private var aspectRatio = 0f

    var fromProject = false
        set(value) {
            // The drag gesture is installed only when the value is true.
            if (value) {
                var fullWidth = 0
                var fullHeight = 0

                var downX = 0f
                var downY = 0f
                var downTime = 0L
                var maxTranslation = 0f

                var move = false
                binding.touchMask.setOnTouchListener { _, event ->
                    val x = event.rawX
                    val y = event.rawY
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = x
                            downY = y
                            downTime = System.currentTimeMillis()
                            move = false
                            fullWidth = binding.player.width
                            fullHeight = binding.player.height
                            // Half the screen height minus a quarter of the player height: with a
                            // 2000 px screen and a 1000 px player, (2000 - 500) / 2 = 750 px.
                            maxTranslation = (ScreenUtils.getScreenHeight() - fullHeight * 0.5f) / 2
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // Past 50 px of vertical travel the parent is stopped from taking over
                            // the gesture.
                            if (abs(y - downY) > 50f) {
                                requestDisallowInterceptTouchEvent(true)
                            }

                            // A press counts as a drag only after 100 ms; shorter presses leave
                            // move false and are treated as taps on UP.
                            if (System.currentTimeMillis() - downTime > 100L) {
                                move = true
                                val translatedPixels = y - downY
                                // Downward drag as a fraction of maxTranslation in [0, 1]: 375 px
                                // of 750 gives 0.5, and an upward drag gives 0.
                                val progress = max(min(1f, translatedPixels / maxTranslation), 0f)
                                viewModel.exposureState.update { progress }

                                // shrink while dragging down
                                val scale = min(1f, max(0f, 1 - translatedPixels / maxTranslation * 0.5f))

                                listOf(binding.failHostBg, binding.failHostText, binding.failHostIcon).forEach {
                                    it.translationX = x - downX
                                    it.translationY = translatedPixels
                                }
                                // Text size and icon size shrink with the same scale as the
                                // player, then return to 14 and 40dp in resetFailHost.
                                binding.failHostText.textSize = 14 * scale
                                binding.failHostIcon.layoutParams.apply {
                                    width = (40.dp * scale).toInt()
                                    height = (40.dp * scale).toInt()
                                }
                                binding.player.apply {
                                    translationX = x - downX
                                    translationY = translatedPixels
                                    layoutParams.apply {
                                        width = (fullWidth * scale).toInt()
                                        height = (fullHeight * scale).toInt()
                                    }
                                    requestLayout()
                                }

                                requestLayout()
                            }
                        }

                        MotionEvent.ACTION_UP -> {
                            requestDisallowInterceptTouchEvent(false)
                            if (move) {
                                // Released before the full drag distance, everything snaps back;
                                // otherwise the view navigates up, and resets if no NavController
                                // is found or navigation throws.
                                if (y - downY < maxTranslation) {
                                    resetFailHost(fullWidth, fullHeight)
                                } else {
                                    runCatching {
                                        this@PreviewPlayerView.findNavController().navigateUp()
                                    }.onFailure {
                                        resetFailHost(fullWidth, fullHeight)
                                    }
                                }
                            } else {
                                // A tap without a drag toggles the flash through the view model.
                                viewModel.toggleFlash()
                            }
                        }

                        MotionEvent.ACTION_CANCEL -> {
                            requestDisallowInterceptTouchEvent(false)
                            // Cancel applies the same distance check as UP without looking at
                            // move, and never counts as a tap.
                            if (y - downY < maxTranslation) {
                                resetFailHost(fullWidth, fullHeight)
                            } else {
                                runCatching {
                                    this@PreviewPlayerView.findNavController().navigateUp()
                                }.onFailure {
                                    resetFailHost(fullWidth, fullHeight)
                                }
                            }
                        }
                    }
                    true
                }
            }
            field = value
        }

    init {
        // the container size is known only after the first layout
        post {
            containerWidth = width
            containerHeight = height
        }

        binding.touchIcon.setOnTouchListener { _, event ->
            val item = previewItem ?: return@setOnTouchListener false
            // The scrub track spans the screen width minus 25dp on each side; if 25.dp were 75 px
            // on a 1080 px screen, total is 930 and a touch at rawX 540 maps to (540 - 75) / 930 =
            // 0.5.
            val total = ScreenUtils.getScreenWidth() - 25.dp * 2
            val progress = ((event.rawX - 25.dp) / total).coerceIn(0f, 1f)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> seekStateListener(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> seekStateListener(false)
            }
            // Every touch event, not only UP, sends a seek, and the bar moves at once without
            // waiting for the player.
            seekRequests.trySend((item.durationMs * progress).toLong())
            setPlayingProgress(progress)
            true
        }

        // Drains the seeks sent by the companion seekTo and by startPlayer's rewind.
        seekJob = MainScope().launch {
            for (time in seekToStartRequests) {
                player?.seekTo(time)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The context must also be a LifecycleOwner; the loop lives from attach to detach and
        // checks internalPlaying after each READY signal.
        controllerJob = (context as LifecycleOwner).lifecycleScope.launch {
            while (true) {
                readyEvents.receive()
                if (!internalPlaying) {
                    pausePlayer()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        controllerJob.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Renderers are scanned in index order and the search stops at the first video renderer, so a
     * TimelineRenderer placed after it is never found.
     */
    private fun getTimelineRenderer(): TimelineRenderer? {
        player?.let { player ->
            for (index in 0 until player.rendererCount) {
                val renderer = player.getRenderer(index)
                if (renderer is TimelineRenderer) {
                    return renderer
                }

                // reached the video renderer without finding a TimelineRenderer
                if (renderer.trackType == C.TRACK_TYPE_VIDEO) {
                    return null
                }
            }
        }

        return null
    }

    private fun setPlayingProgress(progress: Float) {
        val item = previewItem ?: return
        val total = ScreenUtils.getScreenWidth() - 25.dp * 2

        // The bar never drops below 1 px; the text shows whole minutes and seconds, so progress
        // 0.25 of a 200000 ms item is 50 s, shown as 0 and 50.
        val progressWidth = (total * progress).toInt().takeIf { it >= 1 } ?: 1
        val second = (item.durationMs * progress / 1000f).toInt()

        binding.textCur.text = context.getString(R.string.time_00_00).format(Locale.US, second / 60, second % 60)
        binding.progressBar.layoutParams = binding.progressBar.layoutParams.also {
            it.width = progressWidth
        }
    }

    fun pausePlayer() {
        player?.pause()
    }

    fun bindPlayer(startPositionInMs: Long) {
        val item = previewItem ?: return
        // The player is taken from the factory before the old one is unbound and before the limit
        // and failure checks, so an early return leaves nothing bound.
        val player = playerFactory.get()
        unbindPlayer()
        if (!ResolutionLimits.isWithinLimit(item.width, item.height, item.localPath)) {
            return
        }

        val current = previewItem
        // loadState 2 is the value showFailure writes, so a failed item is never bound again.
        if (current == null || current.loadState == 2) {
            return
        }

        this.player = player
        player.addListener(playerListener)

        getTimelineRenderer()?.let {
            it.onRenderTime = timelineRendererListener
        }

        val path = current.localPath
        // The media id equals the local path, so a player already holding this file keeps its
        // media and position and is not prepared again.
        if (player.currentMediaItem?.mediaId != path) {
            player.clearMediaItems()
            player.repeatMode = Player.REPEAT_MODE_OFF
            player.addMediaItem(MediaItem.Builder().setUri(path).setMediaId(path).build())
            player.prepare()
            // seekTo goes through seekToStartRequests, so the actual seek happens later on the
            // main loop while the bar resets at once.
            seekTo(this, 0L)
        }
        if (startPositionInMs > 0) {
            seekTo(this, startPositionInMs)
        }

        binding.player.player = player
        // Playback always starts here; a user pause is restored by controllerJob when READY
        // arrives.
        player.play()
        if (player.playbackState == Player.STATE_READY) {
            binding.thumb.visibility = View.GONE
        }
        val second = (current.durationMs / 1000f).toInt()
        binding.textDur.text =
            context.getString(R.string.time_00_00).format(Locale.US, second / 60, second % 60)
    }

    fun updateLayout() {
        // containerWidth is -1 until the post in init runs after the first layout, so the call
        // retries on the next frame until then.
        if (containerWidth < 0) {
            post { updateLayout() }
            return
        }

        val item = previewItem ?: return

        val previewHeight: Int
        if (fromProject) {
            // In project mode 84dp is reserved below the player.
            previewHeight = containerHeight - 84.dp
            // aspectRatio is the box's ratio, so items narrower than the box fit to its height.
            aspectRatio = containerWidth * 1f / previewHeight
        } else {
            previewHeight = containerHeight
            aspectRatio = containerWidth * 1f / previewHeight
        }

        binding.apply {
            player.layoutParams = player.layoutParams.apply {
                val width = item.width * 1f
                val height = item.height * 1f
                // Wider items fill the width, others fill the height: in a 1080x1920 box (ratio
                // 0.5625), a 1920x1080 item gets 1080x607, and a 720x1280 item matches the ratio
                // exactly and gets 1080x1920.
                if (width / height >= aspectRatio) {
                    this.width = containerWidth
                    this.height = (containerWidth / (width / height)).toInt()
                } else {
                    this.height = previewHeight
                    this.width = (previewHeight * (width / height)).toInt()
                }
            }

            thumb.visibility = View.VISIBLE
            thumb.setImageDrawable(null)
            showFailure(-1)

            // INVISIBLE rather than GONE keeps the controls' space for non-video items.
            controllerGroup.visibility = if (item.isVideo()) View.VISIBLE else View.INVISIBLE
        }

        // A video over the resolution limit gets no player at all; showFailure then marks it
        // loadState 2, which also blocks startPlayer.
        if (!ResolutionLimits.isWithinLimit(
                item.width,
                item.height,
                item.localPath
            ) && item.isVideo()
        ) {
            binding.thumb.visibility = View.GONE
            setPlayingProgress(0f)

            pausePlayer()

            showFailure(R.string.failed_preview_video)
        } else {
            post {
                // Binding is deferred one frame and skipped if another item was assigned in the
                // meantime.
                if (previewItem == item) {
                    bindPlayer(0L)
                }
            }
        }
    }

    fun showFailure(resId: Int) {
        binding.apply {
            // -1 hides the overlay; any other value is a string resource shown as the message and
            // marks the current item as failed.
            if (resId == -1) {
                failHost.visibility = GONE
            } else {
                previewItem?.loadState = 2
                failHost.visibility = VISIBLE
                failHostText.setText(resId)
            }
        }
    }

    fun startPlayer() {
        // A failed item or a missing player makes this a no-op, and internalPlaying is not changed
        // here.
        if (previewItem?.loadState == 2) {
            return
        }

        val player = this.player ?: return

        if (needsSeekToStart) {
            // The rewind goes through the channel and the flag is cleared, so only one rewind
            // follows each end of playback.
            seekToStartRequests.trySend(0L)
            needsSeekToStart = false
        }
        player.play()
    }

    fun unbindPlayer() {
        this.player?.apply {
            removeListener(playerListener)
            // Inside apply this is the old player's own seekTo, rewinding it before it is released
            // from the view.
            seekTo(0)
            getTimelineRenderer()?.let {
                // The render callback is cleared only if it is still this view's listener, so a
                // callback set by someone else is left alone.
                if (it.onRenderTime == timelineRendererListener) {
                    it.onRenderTime = null
                }
            }

            binding.player.player = null
            binding.thumb.visibility = View.VISIBLE
        }

        player = null
    }

    /**
     * Undoes every translation and size the drag applied, using the player size captured at
     * ACTION_DOWN, and sets exposure back to 0.
     */
    fun resetFailHost(fullWidth: Int, fullHeight: Int) {
        listOf(binding.failHostBg, binding.failHostText, binding.failHostIcon).forEach {
            it.translationX = 0f
            it.translationY = 0f
        }
        binding.failHostText.textSize = 14f
        binding.failHostIcon.layoutParams.apply {
            width = 40.dp
            height = 40.dp
        }

        binding.player.apply {
            translationX = 0f
            translationY = 0f
            layoutParams.apply {
                width = fullWidth
                height = fullHeight
            }
            requestLayout()
        }
        viewModel.exposureState.update { 0f }
    }

    companion object {

        private fun updateProgress(view: PreviewPlayerView, time: Long) {
            view.player?.let { player ->
                if (!player.playWhenReady || player.playbackState != Player.STATE_READY || !player.isPlaying) {
                    return
                }

                // Render time over player duration, clamped to [0, 1]: 30000 ms of 120000 ms gives
                // 0.25.
                val progress = (time * 1f / player.duration).coerceAtMost(1f)
                view.setPlayingProgress(progress.coerceAtLeast(0f))
            }
        }

        fun seekTo(view: PreviewPlayerView, time: Long) {
            // Does nothing without a bound player; an explicit seek also cancels a pending rewind
            // to the start.
            view.player?.let {
                view.seekToStartRequests.trySend(time)
                view.needsSeekToStart = false

                view.setPlayingProgress(time * 1f / it.duration)
            }
        }
    }
}
