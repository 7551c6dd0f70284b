/*
 * Pages through a list of video pages followed by one purchase page, with a single ExoPlayer
 * shared by every video page. selectPage sends payload 101 to the chosen item, which runs that
 * holder's onSelected, and payload 102 runs onShow; a full bind with no payload runs bind.
 * currentViewHolder records which video holder has the player attached, and a newly selected
 * holder detaches the previous one before taking over. When a video finishes a playthrough, its
 * listener pauses the player and asks flashHost to advance. The purchase page fades in, runs an
 * auto-scrolling photo carousel and collects purchase state and price.
 */
package com.prilaren.camcorder.gpflash.flash

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.activity.SwitchingAnimatorListener
import com.prilaren.camcorder.databinding.ItemFlashPurchaseBinding
import com.prilaren.camcorder.databinding.ItemFlashVideoBinding
import com.prilaren.camcorder.exoplayer.TimelineRenderer
import com.prilaren.camcorder.exoplayer.TimelineRenderersFactory
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.model.gpflash.GpFlashConfig
import com.prilaren.camcorder.model.gpflash.GpFlashVideoConfig
import com.prilaren.utils.ScreenUtils
import com.prilaren.camcorder.wx.RecordRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Passed to FlashClickListener to say which kind of page was clicked; it is separate from the view
 * types 1 and 2 returned by getItemViewType.
 */
private const val VIDEO_MARKER = 1
private const val PURCHASE_MARKER = 0

@UnstableApi
class GpFlashAdapter(@JvmField val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One player for all video pages; only the holder in currentViewHolder has it attached to its
     * PlayerView.
     */
    @JvmField
    val player: ExoPlayer

    /**
     * Must be assigned before a video reports an automatic transition, because the player listener
     * casts it to FlashPageController at that point.
     */
    lateinit var flashHost: FlashHost

    init {
        player = ExoPlayer.Builder(context)
            .setRenderersFactory(TimelineRenderersFactory(context).apply {
                setEnableDecoderFallback(true)
            })
            .build()

        // Runs the progress loop on a main-thread scope created here, not on any lifecycle scope.
        MainScope().launch { playbackProgressLoop(this@GpFlashAdapter) }
    }

    /**
     * Scans renderers in index order and returns the first TimelineRenderer, but gives up as soon
     * as it meets a video renderer of another type. For example, [audio, TimelineRenderer] returns
     * index 1, while [plain video renderer, TimelineRenderer] returns null.
     */
    internal fun getTimelineRenderer(): TimelineRenderer? {
        for (i in 0 until player.rendererCount) {
            val renderer = player.getRenderer(i)
            if (renderer is TimelineRenderer) return renderer
            if (renderer.trackType == C.TRACK_TYPE_VIDEO) return null
        }
        return null
    }

    /**
     * Conflated, so only the newest Long is kept and an unread value is replaced.
     */
    val actionChannel = Channel<Long>(Channel.CONFLATED)
    /**
     * A single instance, so onDeselected can compare it by identity before clearing the renderer
     * hook.
     */
    val timelineListener = FlashTimeCallback(this)

    var flashConfig: GpFlashConfig? = null

    /**
     * Set in VideoVH.onSelected and cleared before the previous owner's onDeselected runs.
     */
    var currentViewHolder: VH? = null
    /**
     * Compared with the next page's path so that returning to the same video skips building and
     * preparing a new source.
     */
    var currentVideoPath: String? = null

    /**
     * Starts at -1, so the first selectPage call always takes the change branch.
     */
    var selectedPosition = -1

    /**
     * Re-selecting the current page only resumes playback. A new page gets payload 101, which
     * calls onSelected without a rebind. With 3 videos itemCount is 4, so selecting index 2 also
     * fully rebinds index 3, the purchase page, which resets its alphas to 0 before onShow fades
     * it in.
     */
    fun selectPage(i: Int) {
        if (selectedPosition == i) {
            player.play()
        } else {
            selectedPosition = i
            notifyItemChanged(i, 101)
            if (i == itemCount - 2) {
                // selecting the last video also refreshes the purchase page that follows it
                notifyItemChanged(i + 1)
            }
        }
    }

    /**
     * The defaults are no-ops, so a page ignores any hook it does not override; onDeselected is
     * called only by the next video holder that takes the player.
     */
    abstract class VH(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout) {

        open fun bind(i: Int) {

        }

        open fun onSelected() {

        }

        open fun onDeselected() {

        }

        open fun onShow() {

        }
    }

    inner class PurchaseVH(layout: ConstraintLayout) : VH(layout) {

        @JvmField
        val binding = ItemFlashPurchaseBinding.bind(layout)

        /**
         * Filled once, on this holder's first bind.
         */
        private val photoAdapter = GpFlashPurchaseAdapter(context)

        /**
         * The auto-scroll coroutine; it is cancelled while the user drags the carousel.
         */
        private var job: Job? = null

        /**
         * Runs on payload 102 and fades in the views that bind set to transparent. The panel
         * starts 100 ms late and lasts 566 ms, so it finishes at 666 ms, after the 500 ms fades.
         * It also rewinds the shared player.
         */
        override fun onShow() {
            ObjectAnimator.ofFloat(binding.photoPager, "alpha", 0f, 1f).apply {
                duration = 500L
            }.start()
            val animList = binding.fadeGroup.referencedIds.map { id ->
                ObjectAnimator.ofFloat(binding.root.findViewById(id), "alpha", 0f, 1f)
            }
            AnimatorSet().apply {
                playTogether(animList)
                duration = 500L
            }.start()
            ObjectAnimator.ofFloat(binding.purchasePanel, "alpha", 0f, 1f).apply {
                startDelay = 100L
                duration = 566L
                addListener(SwitchingAnimatorListener(this@PurchaseVH, 4))
            }.start()

            player.seekTo(0L)
        }

        /**
         * Cancels the previous job first, so only one auto-advance loop runs. It launches in the
         * host's lifecycle scope, which requires context to be a LifecycleOwner.
         */
        fun restartAutoScroll() {
            job?.cancel()
            job = null
            job = (context as LifecycleOwner).lifecycleScope.launch { autoAdvanceFlow(this@PurchaseVH) }
        }

        fun showUnlock() {
            binding.purchasePanel.visibility = View.VISIBLE
        }

        fun showSuccessful() {
            binding.purchasePanel.visibility = View.INVISIBLE
        }

        override fun bind(i: Int) {
            binding.ivLoading.setImageResource(R.drawable.diagram_loading_white)
            // Uses 19.78 on tall screens and 14 otherwise, rounds it with AppUtils.toRoundedInt
            // and applies it in pixels.
            binding.tvTrial.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.toRoundedInt(if (ScreenUtils.isTallScreen) 19.78 else 14).toFloat())

            val photoList = flashConfig?.purchasePage?.photoList ?: emptyList()
            // This guard sets up the carousel only once per holder, so later rebinds do not
            // register a second page-change callback.
            if (photoAdapter.items.isEmpty()) {
                photoAdapter.items = photoList
                photoAdapter.notifyDataSetChanged()
                binding.photoPager.apply {
                    adapter = photoAdapter
                    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageScrollStateChanged(state: Int) {
                            super.onPageScrollStateChanged(state)
                            // Idle restarts auto-scroll; dragging or settling cancels it, so the
                            // timer does not move pages while the user is scrolling.
                            if (state == ViewPager2.SCROLL_STATE_IDLE) restartAutoScroll() else {
                                job?.cancel()
                                job = null
                            }
                        }
                    })

                    // centralize the first photo
                    val n = (Int.MAX_VALUE / 2) / photoList.size
                    // Starts at a multiple of the list size near the middle of a very large range,
                    // leaving room to scroll both ways. For 4 photos: Int.MAX_VALUE / 2 =
                    // 1073741823, / 4 = 268435455, × 4 = 1073741820.
                    setCurrentItem(n * photoList.size, false)
                }
            }

            // Hidden here so that onShow's fade-ins start from 0.
            binding.photoPager.alpha = 0f
            binding.purchasePanel.alpha = 0f // invisible
            binding.titleView.alpha = 0f
            binding.subtitleView.alpha = 0f
            binding.featureView.alpha = 0f

            binding.btnClose.setOnClickListener(FlashClickListener(this@GpFlashAdapter, PURCHASE_MARKER))

            binding.btnPurchase.setOnClickListener(PurchaseClickListener(this, this@GpFlashAdapter))
            binding.btnContinue.setOnClickListener(PurchaseClickListener(this@GpFlashAdapter, this))

            (context as LifecycleOwner).lifecycleScope.launch { purchaseStateCollector(this@PurchaseVH) }
            (context as LifecycleOwner).lifecycleScope.launch {
                // Runs in the host lifecycle scope, so collection stops when the host is
                // destroyed.
                RecordRepository.yearlyVipPrice.collect(HintTextCollector(this@PurchaseVH, this@GpFlashAdapter))
            }
        }
    }

    inner class VideoVH(layout: ConstraintLayout) : VH(layout) {
        private val binding = ItemFlashVideoBinding.bind(layout)

        /**
         * Set in bind and read in onSelected, so a holder must be bound with a config before it is
         * selected.
         */
        private lateinit var videoInfo: GpFlashVideoConfig

        override fun bind(i: Int) {
            // Position i indexes videoList directly, because the video pages fill positions 0
            // until videoList.size.
            val config = flashConfig?.videoList?.get(i) ?: return
            videoInfo = config

            // Clears the image so a recycled holder does not show its previous thumbnail while
            // Glide loads.
            binding.thumb.setImageDrawable(null)
            Glide.with(context).load("file:///android_asset/gpflash/page/" + if (ScreenUtils.isTallScreen) config.thumbPathIpad else config.thumbPath).into(binding.thumb)
            binding.loading.setImageResource(R.drawable.diagram_loading)
            // The thumbnail, spinner and background cover the video until the listener sees
            // playback start.
            setOverlayVisible(true)

            binding.root.setOnClickListener(FlashClickListener(this@GpFlashAdapter, VIDEO_MARKER))
            binding.desc.text = config.desc.localize()
        }

        /**
         * If this holder already owns the player, it only resumes. Otherwise it first detaches the
         * old owner, then adds its own listener and installs the timeline hook.
         */
        override fun onSelected() {
            val vh = currentViewHolder
            if (vh == this) {
                player.play()
            } else {
                if (vh != null) {
                    currentViewHolder = null
                    vh.onDeselected()
                }

                currentViewHolder = this

                player.addListener(listener)
                getTimelineRenderer()?.let { it.onRenderTime = timelineListener }

                val videoPath = if (ScreenUtils.isTallScreen) videoInfo.videoPathIpad else videoInfo.videoPath
                var isPrepared = false
                // Plays from assets through a cache data source. Repeat-all loops the single item.
                if (videoPath != currentVideoPath) {
                    currentVideoPath = videoPath
                    val mediaItem = MediaItem.fromUri("file:///android_asset/gpflash/page/$videoPath")
                    val mediaSource = ProgressiveMediaSource.Factory(CacheDataSource.Factory().run {
                        setCache(com.bumptech.glide.MediaHelpers.getVideoCache(context))
                        setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
                    }).createMediaSource(mediaItem)
                    player.apply {
                        repeatMode = Player.REPEAT_MODE_ALL
                        setMediaSource(mediaSource)
                        prepare()
                    }
                    isPrepared = true
                }
                if (isPrepared) setOverlayVisible(true)
                binding.playerView.player = player
                binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player.play()
                // isPlaying is read right after play(). If playback has not started yet, the
                // overlay stays visible until onIsPlayingChanged hides it.
                setOverlayVisible(!player.isPlaying)
            }
        }

        /**
         * Undoes onSelected's setup. The renderer hook is cleared only if it is still this
         * adapter's callback.
         */
        override fun onDeselected() {
            setOverlayVisible(true)
            binding.playerView.player = null
            player.removeListener(listener)
            getTimelineRenderer()?.let { if (it.onRenderTime == timelineListener) it.onRenderTime = null }
        }

        fun setOverlayVisible(visible: Boolean) {
            binding.thumb.visibility = if (visible) View.VISIBLE else View.GONE
            binding.loading.visibility = if (visible) View.VISIBLE else View.GONE
            binding.background.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Added only while this holder owns the player.
         */
        private val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                if (isPlaying) setOverlayVisible(false)
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                super.onPositionDiscontinuity(oldPosition, newPosition, reason)
                // With repeat-all on one item, each loop end is reported as an automatic
                // transition. Pausing here and advancing turns the end of a playthrough into a
                // page change instead of a replay.
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                    player.pause()
                    (flashHost as FlashPageController).advancePage(false)
                }
            }
        }
    }

    /**
     * The video pages plus one purchase page, or 0 without a config. For example, 3 videos give 4
     * items.
     */
    override fun getItemCount() = flashConfig?.videoList?.size?.plus(1) ?: 0

    override fun getItemViewType(position: Int): Int {
        // Every item except the last is a video page (type 1); the last is the purchase page (type
        // 2).
        return if (position < (itemCount - 1)) 1 else 2
    }

    /**
     * Short screens are checked first and get the base layout; otherwise tall screens get the ipad
     * variant and the rest get the _short variant.
     */
    override fun onCreateViewHolder(parent: ViewGroup,  viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding = if (ScreenUtils.isShortScreen) {
                ItemFlashVideoBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_flash_video, parent, false))
            } else {
                if (ScreenUtils.isTallScreen) {
                    ItemFlashVideoBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_flash_video_ipad, parent, false)
                    )
                } else {
                    ItemFlashVideoBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_flash_video_short, parent, false)
                    )
                }
            }

            VideoVH(binding.root)
        } else {
            val binding = if (ScreenUtils.isShortScreen) {
                ItemFlashPurchaseBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_flash_purchase, parent, false))
            } else {
                if (ScreenUtils.isTallScreen) {
                    ItemFlashPurchaseBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_flash_purchase_ipad, parent, false)
                    )
                } else {
                    ItemFlashPurchaseBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_flash_purchase_short, parent, false)
                    )
                }
            }

            PurchaseVH(binding.root)
        }
    }

    /**
     * Payload 101 calls onSelected and 102 calls onShow; other payloads are ignored. With no
     * payloads, super delegates to the two-argument overload, which calls bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, payloads: MutableList<Any>) {
        holder as VH

        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, i, payloads)
        } else {
            payloads.forEach {
                if (it == 101) {
                    holder.onSelected()
                } else if (it == 102) {
                    holder.onShow()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        holder as VH
        holder.bind(i)
    }
}
