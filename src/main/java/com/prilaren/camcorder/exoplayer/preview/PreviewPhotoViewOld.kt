/*
 * Shows one photo of the project preview, fitted into its container. For a live photo (type 3), it
 * plays the video at the item's path on a player taken from a shared factory. setPreviewItem loads
 * the picture through Glide, and bindPlayer takes the player while the page is selected. Touches
 * on the mask go to PhotoTouchListener, or to PhotoTouchForwarder once setFromProject(true) has
 * been called. The Ref holders the forwarder is given match the parameters of the companion's
 * handleFailTouch in type and order. A main-thread scope runs the pending press job, and
 * unbindPlayer, which also runs on detach, cancels that job and drops the player.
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
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.prilaren.camcorder.databinding.ViewPreviewPhotoOldBinding
import com.prilaren.camcorder.exoplayer.PreviewItem
import com.prilaren.camcorder.project.vm.ProjectPreviewVM
import com.prilaren.utils.ScreenUtils
import player.PlayerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The older photo page of the project preview: the picture is fitted into the container, and a
 * live photo (type 3) plays its video part while it is pressed.
 */
@SuppressLint("ClickableViewAccessibility")
@OptIn(markerClass = [UnstableApi::class])
class PreviewPhotoViewOld(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    val binding: ViewPreviewPhotoOldBinding =
        ViewPreviewPhotoOldBinding.inflate(LayoutInflater.from(context), this, true)

    private val viewModel: ProjectPreviewVM by lazy(ProjectPreviewVmProvider(this))

    val scope: CoroutineScope = MainScope()

    /**
     * Set only by bindPlayer and cleared by unbindPlayer; while it is null, playLivePhoto returns
     * early and stopLivePhoto only hides the player view.
     */
    var player: ExoPlayer? = null

    // The pending press that starts the live photo; null while no press waits.
    var liveHideJob: Job? = null

    private var playerFactory: PlayerFactory? = null

    private var item: PreviewItem? = null

    val previewItem: PreviewItem?
        get() = item

    private var fromProject = false

    init {
        // Each listener gets its own fresh Ref holders, so gesture state never carries over from
        // one listener to the other.
        binding.touchMask.setOnTouchListener(PhotoTouchListener(Ref.FloatRef(), Ref.FloatRef(), this))
    }

    fun setPlayerFactory(factory: PlayerFactory) {
        playerFactory = factory
    }

    fun setPreviewItem(value: PreviewItem?) {
        // A null item is ignored, and the previous item and picture stay.
        value ?: return
        item = value
        binding.ivLivePhoto.visibility = if (value.type == 3) View.VISIBLE else View.GONE
        Glide.with(context)
            .load(value.localPath)
            .listener(PreviewLoadListener(this, 0))
            .into(binding.imageView)
    }

    fun setFromProject(value: Boolean) {
        // The forwarder is installed only on the first change from false to true; a repeated true
        // keeps the current listener and its state, and false leaves the current listener in
        // place.
        if (value && !fromProject) {
            binding.touchMask.setOnTouchListener(
                PhotoTouchForwarder(
                    Ref.FloatRef(), Ref.FloatRef(), Ref.LongRef(), Ref.BooleanRef(), this,
                    Ref.ObjectRef(), Ref.ObjectRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(),
                    Ref.LongRef(), Ref.IntRef(), Ref.IntRef()
                )
            )
        }
        fromProject = value
    }

    /**
     * Takes the shared player while this page is the selected one; only a live photo needs it.
     */
    fun bindPlayer() {
        if (item?.type != 3) return
        // Without a factory no player is taken, so a later playLivePhoto returns early.
        val factory = playerFactory ?: return
        player = factory.get()
        binding.playerView.player = player
    }

    fun unbindPlayer() {
        // The pending press job is ended before the player reference is cleared.
        liveHideJob?.cancel()
        liveHideJob = null
        // Runs while player is still set, so the pause and rewind still reach it.
        stopLivePhoto()
        binding.playerView.player = null
        player = null
    }

    /**
     * Fits content of width x height into the container, keeping its aspect ratio. Before the
     * first layout the container has no size, so the call is posted again.
     */
    fun updateContentSize(width: Int, height: Int) {
        val containerWidth = binding.container.width
        val containerHeight = binding.container.height
        if (containerWidth <= 0 || containerHeight <= 0) {
            // The container is checked before the content size, so a zero content size is dropped
            // only after the container has a size.
            post(PreviewUpdateRunnable(width, height, 0, this))
            return
        }
        if (width <= 0 || height <= 0) {
            return
        }
        val lp = binding.content.layoutParams as LayoutParams
        val ratio = width * 1f / height
        // Example: 1000x500 content (ratio 2.0) in a 1080x1920 container (0.5625) is the wider one
        // and gets 1080 x 540; 500x1000 content (0.5) is narrower and gets 960 x 1920.
        if (ratio >= containerWidth * 1f / containerHeight) {
            lp.width = containerWidth
            lp.height = (containerWidth / ratio).toInt()
        } else {
            lp.height = containerHeight
            lp.width = (containerHeight * ratio).toInt()
        }
        binding.content.layoutParams = lp
    }

    // Plays the video part of the live photo over the picture.
    fun playLivePhoto() {
        val item = previewItem ?: return
        if (item.type != 3) return
        val exoPlayer = player ?: return
        // The clip repeats for as long as playback runs.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        // A new source is built on each call from localPath, the same path Glide loads the picture
        // from.
        val source = ProgressiveMediaSource.Factory(FileDataSourceFactory(FileDataSource()))
            .createMediaSource(MediaItem.Builder().setUri(item.localPath).setMediaId(item.localPath).build())
        exoPlayer.setMediaSource(source)
        exoPlayer.prepare()
        exoPlayer.play()
        binding.playerView.visibility = View.VISIBLE
    }

    fun stopLivePhoto() {
        player?.let {
            it.pause()
            // Rewinds so the next press plays from the start; the view is hidden with INVISIBLE,
            // so it keeps its layout.
            it.seekTo(0L)
        }
        binding.playerView.visibility = View.INVISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching runs the same teardown as leaving the page.
        unbindPlayer()
    }

    companion object {

        const val defaultValue = 0

        /**
         * -1 hides the failure tip; any other value is the string shown.
         */
        @JvmStatic
        fun showErrorTip(view: PreviewPhotoViewOld, textRes: Int) {
            if (textRes == -1) {
                view.binding.failHost.visibility = View.GONE
            } else {
                view.binding.failHost.visibility = View.VISIBLE
                view.binding.failHostText.setText(textRes)
            }
        }

        /**
         * Project mode: a drag down shrinks the page and leaves it past half the free height, a
         * short tap toggles the controls, and a press on a live photo plays it.
         */
        @JvmStatic
        fun handleFailTouch(
            rawXRef: Ref.FloatRef,
            rawYRef: Ref.FloatRef,
            timeRef: Ref.LongRef,
            flagRef: Ref.BooleanRef,
            owner: PreviewPhotoViewOld,
            startXRef: Ref.ObjectRef<Float>,
            startYRef: Ref.ObjectRef<Float>,
            deltaXRef: Ref.FloatRef,
            downX: Ref.FloatRef,
            downY: Ref.FloatRef,
            pressTime: Ref.LongRef,
            slopRef: Ref.IntRef,
            longPressFlag: Ref.IntRef,
            event: MotionEvent
        ) {
            // Raw screen coordinates keep the measure independent of where any view sits.
            val x = event.rawX
            val y = event.rawY
            val content = owner.binding.content
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    rawXRef.element = x
                    rawYRef.element = y
                    downX.element = x
                    downY.element = y
                    timeRef.element = System.currentTimeMillis()
                    pressTime.element = timeRef.element
                    flagRef.element = false
                    // The content's translation and size are saved at the press so that moves and
                    // the release work from them; slopRef and longPressFlag hold the width and
                    // height here.
                    startXRef.element = content.translationX
                    startYRef.element = content.translationY
                    slopRef.element = content.width
                    longPressFlag.element = content.height
                    // Drag distance that counts as fully dismissed.
                    deltaXRef.element = (ScreenUtils.screenHeight - content.height * 0.5f) / 2
                    // A press starts the pending job only when the player is not already playing.
                    if (owner.player?.isPlaying != true) {
                        owner.liveHideJob = owner.scope.launch { hideLivePhotoAlt(owner) }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // A vertical move of more than 50 pixels takes the gesture from the parent
                    // and, if a press job exists, cancels it and stops the live photo.
                    if (abs(y - rawYRef.element) > 50f) {
                        owner.requestDisallowInterceptTouchEvent(true)
                        if (owner.liveHideJob != null) {
                            owner.liveHideJob?.cancel()
                            owner.liveHideJob = null
                            owner.stopLivePhoto()
                        }
                    }
                    // A drag begins only after 100 ms and some movement, and flagRef then marks
                    // the gesture as a drag for the release.
                    if (System.currentTimeMillis() - timeRef.element > 100L && (x != downX.element || y != downY.element)) {
                        flagRef.element = true
                        val translated = y - rawYRef.element
                        // With a dismiss distance of 700, a 350-pixel drag down gives progress
                        // 0.5; a drag up clamps to 0.
                        val progress = max(min(1f, translated / deltaXRef.element), 0f)
                        owner.viewModel.exposureState.update { progress }
                        // The same 350 of 700 gives a scale of 1 - 0.25 = 0.75; the scale reaches
                        // 0.5 at the dismiss distance and 0 at twice it, and a drag up stays at 1.
                        val scale = min(1f, max(0f, 1 - translated / deltaXRef.element * 0.5f))
                        // The content follows the finger sideways, but only vertical travel feeds
                        // progress and scale.
                        content.translationX = startXRef.element + x - rawXRef.element
                        content.translationY = startYRef.element + translated
                        content.layoutParams = content.layoutParams.apply {
                            width = (slopRef.element * scale).toInt()
                            height = (longPressFlag.element * scale).toInt()
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    owner.requestDisallowInterceptTouchEvent(false)
                    owner.liveHideJob?.let {
                        it.cancel()
                        owner.liveHideJob = null
                        owner.stopLivePhoto()
                    }
                    owner.binding.ivLivePhoto.visibility =
                        if (owner.previewItem?.type == 3) View.VISIBLE else View.GONE
                    // A cancel is handled like a drag release, so the content is either put back
                    // or dismissed.
                    if (flagRef.element || event.action == MotionEvent.ACTION_CANCEL) {
                        // Short of the dismiss distance, the content returns to the size it had at
                        // the press.
                        if (y - rawYRef.element < deltaXRef.element) {
                            resetContent(owner, slopRef.element, longPressFlag.element)
                        } else {
                            // If findNavController or navigateUp throws, for example when no
                            // NavController is found, the content is reset instead.
                            runCatching { owner.findNavController().navigateUp() }
                                .onFailure { resetContent(owner, slopRef.element, longPressFlag.element) }
                        }
                    } else if (System.currentTimeMillis() - pressTime.element < 300L) {
                        owner.viewModel.toggleFlash()
                    }
                }
            }
        }

        private fun resetContent(owner: PreviewPhotoViewOld, width: Int, height: Int) {
            val content = owner.binding.content
            content.translationX = 0f
            content.translationY = 0f
            content.layoutParams = content.layoutParams.apply {
                this.width = width
                this.height = height
            }
            // Progress returns to 0 together with the reset size.
            owner.viewModel.exposureState.update { 0f }
        }
    }
}
