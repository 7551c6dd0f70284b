/*
 * Shows a recorded video in an ExoPlayer with a scrubbable timeline, lets the user grab still
 * frames from it, and hands the grabbed frames off to be stitched into one long image. State lives
 * in two activity-scoped ViewModels: ProjectCaptureVM holds the grabbed frames, save state,
 * thumbnails, seek requests and events, while ProjectPreviewVM is read here only for the current
 * camera's name and thumbnail. onCreate must run first, because it builds the metadata and entry
 * time that onViewCreated reads. onViewCreated then builds a fresh player, seeks it and subscribes
 * to the ViewModel flows for the life of the view. onDestroyView releases the player, and
 * onDestroy clears the grabbed frames and the thumbnail extraction held by the ViewModel.
 */
package com.prilaren.camcorder.project.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.FragmentProjectCaptureBinding
import com.prilaren.camcorder.exoplayer.TimelineRenderer
import com.prilaren.camcorder.exoplayer.TimelineRenderersFactory
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.frame.RenderResFactory
import com.prilaren.camcorder.project.view.ProjectCaptureAdapter
import com.prilaren.camcorder.project.vm.ProjectCaptureVM
import com.prilaren.camcorder.project.vm.ProjectPreviewVM
import com.prilaren.utils.LogUtils
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import java.util.Locale
import kotlin.math.min
import kotlin.properties.Delegates
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import media.MediaCategory
import permission.PermissionType
import viewext.adjustText
import app.callback2.ThumbManager
import app.callback2.ThumbnailFrame
import com.prilaren.camcorder.project.view.setCallback
import com.prilaren.camcorder.project.view.setEndPlayTime
import com.prilaren.camcorder.project.view.setFrameRate
import com.prilaren.camcorder.project.view.setStartPlayTime
import com.prilaren.camcorder.project.view.setTotalTime
import com.prilaren.camcorder.project.view.setViewWidthPercentagePerSecond
import androidx.navigation.ActionOnlyNavDirections
import com.prilaren.camcorder.util.ktx.navigateToDirections

/**
 * The fragment instance outlives its view, so fields such as pendingSeekTime, firstLoad and ended
 * carry over when the view is rebuilt after returning from stitching, while player and binding
 * belong to the current view only.
 */
class ProjectCaptureFragment : BaseFragment() {

    // 用navArgs绑定导航的参数
    private val navArgs: ProjectCaptureFragmentArgs by navArgs()

    // 与预览页共享的 ViewModel，提供当前相机
    private val previewVm: ProjectPreviewVM by activityViewModels()

    // 截图的VM（ViewModel）
    val captureVm: ProjectCaptureVM by activityViewModels()

    // 页面布局的ViewBinding（将xml文件内容自动生成xml class）
    lateinit var binding: FragmentProjectCaptureBinding

    // 进入截取页时的起始播放时间（毫秒）
    private var enterTime: Long by Delegates.notNull()
    /**
     * durationS is handled as microseconds everywhere: it is divided by 1000 for milliseconds and
     * passed as-is to the timeline, whose currPlayTime is also set in microseconds.
     */
    private lateinit var metadata: MediaMetadata

    // 播放器是否已就绪
    private var ready = false
    /**
     * Set on STATE_ENDED and in onCreate, cleared by a timeline seek or by togglePlayback; when
     * true, the next play tap seeks to 0 first.
     */
    private var ended = false

    @JvmField
    var player: ExoPlayer? = null
    /**
     * Filled by openStitching just before navigating away and applied once by the next
     * onViewCreated, after the seek to enterTime, so the rebuilt player resumes where the user
     * left off.
     */
    private var pendingSeekTime = -1L
    /**
     * True only during the first onViewCreated of this instance; it gates thumbnail extraction,
     * the permission check and the automatic first capture, so returning from stitching does not
     * repeat them.
     */
    private var firstLoad = true

    /**
     * Lazy; the adapter is first built in onViewCreated and is kept across view rebuilds, so it
     * uses the fragment's scope.
     */
    private val captureAdapter = lazy {
        ProjectCaptureAdapter(this, lifecycleScope)
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView before the player is released, so
     * no callbacks reach a view that is gone.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when (playbackState) {
                Player.STATE_IDLE -> {}
                Player.STATE_BUFFERING -> {
                    ready = false
                }

                Player.STATE_READY -> {
                    ready = true
                }

                // With REPEAT_MODE_OFF the player stops here; pausing clears playWhenReady, so a
                // later seek from the timeline does not start playback on its own.
                Player.STATE_ENDED -> {
                    ended = true
                    player?.pause()
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            // The icon's selected state doubles as the play/pause state that togglePlayback reads,
            // so it is kept in step with the real player here.
            binding.iconPlay.isSelected = isPlaying
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            LogUtils.log("dev 2024/10/24", "onPlayerError: $error")
        }

    }

    /**
     * Kept as a field so onDestroyView can detach it from the renderer by identity.
     */
    private val rendererCallback = PreviewListener(this)

    // 切换播放/暂停；播放结束后再次播放时从头开始
    fun togglePlayback() {
        // The icon is flipped first and the new state decides the action, so the icon, not the
        // player, is the source of truth; if player is null, only the icon changes.
        binding.iconPlay.isSelected = !binding.iconPlay.isSelected
        if (binding.iconPlay.isSelected) {
            if (ended) {
                player?.seekTo(0L)
                ended = false
            }
            player?.play()
        } else {
            player?.pause()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProjectCaptureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.bumptech.glide.Analytics.logPreview("截取页_进入")

        // Built once per fragment instance, before any view exists, so the duration and frame rate
        // are ready for onViewCreated and the timeline.
        metadata = MediaMetadata(
            MediaCategory.VIDEO,
            navArgs.videoPath,
            navArgs.videoPath
        ) // 构造实体类
        // 进入截取页的起始播放位置不超过视频总时长
        enterTime =
            min(navArgs.platTime, metadata.durationS / 1000) // us to mill
        // Example: platTime 8000 ms on a clip with durationS 5_000_000 gives enterTime min(8000,
        // 5000) = 5000, which is also pushed to the ViewModel as the starting time.
        captureVm.updateRecordingTime(enterTime)
        // Marks playback as finished when the start point lies within 10 ms of the end, so the
        // first play tap restarts from 0. With metadata.durationS = 5_000_000 us (5000 ms), an enterTime
        // of 4995 gives ended = true.
        ended = !(enterTime.toFloat() < metadata.durationS / 1000f - 10)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 延迟启动 Fragment 的进入转场, 防止Fragment 与其共享的元素不同步
        postponeEnterTransition()

        // Starts at 00:00; the real position is written later by showPlayTime.
        binding.tvPlayTime.text =
            String.format(Locale.US, "%02d:%02d", 0, 0)
        // Example: durationS 125_000_000 gives 125000 ms, shown as "/02:05"; minutes do not wrap,
        // so a 61-minute clip shows "/61:…".
        val totalDuration = (metadata.durationS / 1000).milliseconds
        binding.tvTotalTime.text = String.format(
            Locale.US,
            "/%02d:%02d",
            totalDuration.inWholeMinutes,
            totalDuration.inWholeSeconds % 60
        )

        com.bumptech.glide.MediaHelpers.loadAssetImage(Glide.with(requireContext()), "thumb/camera/${previewVm.cameraFlow.value?.thumb}").into(binding.cameraThumb)

        binding.cameraName.text = previewVm.cameraFlow.value?.name?.localize()
        binding.tvStitchLimit.text = getString(R.string.only_splicing_x_images).format(9)

        binding.tvStitchLimit.adjustText(14)

        // A new player is built for every view; decoder fallback lets it try another decoder when
        // the first one fails to initialise.
        player = ExoPlayer.Builder(requireContext())
            .setRenderersFactory(
                TimelineRenderersFactory(requireContext()).also {
                    it.setEnableDecoderFallback(true)
                }
            ).build().apply {
                addMediaItem(MediaItem.Builder().setUri(metadata.filePath).setMediaId(metadata.filePath).build())
                repeatMode = Player.REPEAT_MODE_OFF
                prepare()
                seekTo(enterTime)
            }
        // Looked up only after build(), because the renderers exist only once the player is built;
        // if no TimelineRenderer is found, no render-time callback is set.
        findTimelineRenderer()?.onRenderTime = rendererCallback
        player?.addListener(playerListener)
        // -1 means no seek is pending; only non-negative times are applied, and they override the
        // seek to enterTime.
        if (pendingSeekTime >= 0) {
            player?.seekTo(pendingSeekTime)
            pendingSeekTime = -1
        }
        binding.player.player = player
        binding.captureList.adapter = captureAdapter.value
        binding.captureList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        AppHelpers.setThrottledClickListener(binding.iconBack) {
            // 返回原来编辑页面
            findNavController().popBackStack()
        }
        AppHelpers.setThrottledClickListener(binding.iconPlay) {
            togglePlayback()
        }
        // While playing, the first tap only pauses and returns; a tap while paused grabs the frame
        // at the paused position.
        AppHelpers.setThrottledClickListener(binding.btnCapture) {
            if (player?.isPlaying == true) {
                togglePlayback()
                return@setThrottledClickListener
            }
            captureVm.noticeFinalCapture()
            startCapture() //开始启动保存
        }
        AppHelpers.setThrottledClickListener(binding.stitchingPictures) {
            captureVm.doSticking()
        }
        //对于截取列表的数量变化和列表变化，做处理
        viewLifecycleOwner.lifecycleScope.launch { // 跟visibility相关
            // launchIn(this) runs the collector as a child of a viewLifecycleOwner coroutine, so
            // it is cancelled when the view is destroyed, like the collectors below.
            captureVm.captures.onEach { captures ->
                binding.stitchingPictures.isVisible = captures.isNotEmpty()
                captureAdapter.value.submitList(captures)
            }.launchIn(this)
        }
        viewLifecycleOwner.lifecycleScope.launch { // 保存状态的UI呈现
            // Disabling the button while saving stops a second save from starting before the first
            // finishes.
            captureVm.saving.onEach { saving ->
                binding.btnCapture.isEnabled = !saving
            }.launchIn(this)
        }
        viewLifecycleOwner.lifecycleScope.launch { // 截图状态变化时刷新列表
            captureVm.captureStatus.onEach {
                captureAdapter.value.notifyDataSetChanged()
            }.launchIn(this)
        }

        //设置时间轴的范围
        binding.progressView.apply {
            setStartPlayTime(0)
            setEndPlayTime(metadata.durationS)
            setViewWidthPercentagePerSecond(captureVm.smoothFactor)
        }
        binding.progressView.setCallback(ProjectCaptureCallback(this@ProjectCaptureFragment))
        binding.progressView.apply {
            setTotalTime(metadata.durationS)
            setFrameRate(metadata.frameRate.toFloat())
            invalidate()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            captureVm.captureStateFlow.onEach {
                if (it == 0) {  //没有在截取的动作最后一次处理
                    captureVm.processLast()
                }
            }.launchIn(this)
        }
        viewLifecycleOwner.lifecycleScope.launch {//绑定截图标志位（监听又一个连续的截图动作）
            captureVm.captureFlagFlow.onEach {
                if (it) {
                    captureVm.releaseTimer()
                }
            }.launchIn(this)
        }
        // Seeks asked for by a drag on the timeline.
        captureVm.seekRequests.onEach { timeMs ->
            ended = false
            player?.seekTo(timeMs)
            showPlayTime(timeMs)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Outcome of a frame grab, and the request to stitch the grabbed frames.
        captureVm.captureEventsFlow.onEach { event ->
            when (event) {
                ProjectCaptureVM.EVENT_SAVED -> {
                    com.bumptech.glide.Analytics.logPreview("截取页_截取画面_保存成功")
                    BaseFragment.showToast(this, getString(R.string.fragment_preview_capture_success))
                    binding.root.post(ProjectCaptureRunnable(this, 1))
                }
                ProjectCaptureVM.EVENT_LIMIT ->
                    BaseFragment.showToast(this, getString(R.string.save_success_splicing_reached_upper_limit))
                ProjectCaptureVM.EVENT_FAIL -> BaseFragment.showToast(this, getString(R.string.capture_fail))
                ProjectCaptureVM.EVENT_STITCH -> openStitching()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Timeline thumbnails, sorted by time and only those holding a bitmap.
        captureVm.captureStatusFlow.onEach { frames ->
            binding.progressView.thumbnails.clear()
            binding.progressView.thumbnails.addAll(
                frames.filterIsInstance<ThumbnailFrame>()
                    .filter { it.bitmap?.bitmap?.isRecycled == false }
                    .sortedBy { it.time }
            )
            binding.progressView.invalidate()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The manager and client are stored on the ViewModel so they outlive the view; any client
        // already there is released before it is replaced, and the callback is set before start()
        // so no frames are missed.
        if (firstLoad) {
            // 按固定间隔抽取视频缩略图
            val thumbManager = ThumbManager()
            thumbManager.init()
            captureVm.thumbManager = thumbManager
            val thumbClient = thumbManager.createClient(metadata)
            thumbClient.reset()
            thumbClient.callback = RenderResFactory(captureVm, 2)
            captureVm.thumbClient?.release()
            captureVm.thumbClient = thumbClient
            // The 300 ms thumbnail interval is passed as 300_000 microseconds, the same unit as
            // metadata.durationS.
            thumbClient.start(metadata.durationS, 300.milliseconds.inWholeMicroseconds)
        }
        binding.progressView.setTotalTime(metadata.durationS)
        binding.progressView.setFrameRate(metadata.frameRate.toFloat())
        binding.progressView.invalidate()

        // 权限检测
        if (firstLoad) {
            // On the first view only: with storage access, a frame is grabbed at once at the entry
            // position; otherwise the request is handed to CaptureVisibilityHandler.
            if (!permission.PermissionChecks.hasStorageAccess()) {
                requestPermission(
                    PermissionType.READ_AND_WRITE_STORAGE,
                    CaptureVisibilityHandler(this)
                )
            } else {
                startCapture()
            }
        }

        // Leaves the rebuilt player paused; playback starts only from togglePlayback.
        player?.pause()
        // 第一次加载
        firstLoad = false
        binding.root.post(ProjectCaptureRunnable(this, 0))
    }

    /**
     * Clamps the current position to navArgs.maxDuration; for example, a position of 12000 ms with
     * maxDuration 10000 saves at 10000, and no player saves at 0.
     */
    fun startCapture() {
        //获取当前UI上停在的位置
        val curPlayTimeMs = player?.currentPosition ?: 0L
        //当前编辑页的视频路径
        val imagePath = navArgs.videoPath
        //当前UI上停在的位置与视频总时长比较，以防超范围
        val angleTime = min(curPlayTimeMs, navArgs.maxDuration)

        // 在协程中保存截图
        lifecycleScope.launch {
            captureVm.saveCapture(imagePath, angleTime)
        }
    }

    override fun onDestroy() {
        // 清空截图列表，并处理被移除的截图
        val removed = ArrayList(captureVm.captures.value)
        captureVm.viewModelScope.launch {
            captureVm.deleteCaptures(removed)
        }
        captureVm.captures.update { emptyList() }
        // 释放缩略图抽取
        captureVm.thumbClient?.release()
        captureVm.thumbClient = null
        captureVm.thumbManager.release()
        captureVm.thumbs.update { emptyList() }
        super.onDestroy()
    }

    override fun onDestroyView() {    //关闭窗口
        player?.let {
            it.removeListener(playerListener)
            it.seekTo(0)
            it.release()
            findTimelineRenderer()?.apply {
                // The callback is cleared only if the renderer still points at this fragment's
                // instance, so a callback set by someone else is left in place.
                if (onRenderTime == rendererCallback)
                    onRenderTime = null
            }
            binding.player.player = null
            // Nulling player afterwards makes later calls such as showPlayPosition and
            // togglePlayback do nothing until a new view builds a new player.
            binding.thumb.isVisible = true
            player = null
        }
        super.onDestroyView()
    }

    /**
     * Walks the renderers in order and returns the first TimelineRenderer, but stops with null at
     * the first plain video renderer, so only a TimelineRenderer placed before every other video
     * renderer is found.
     */
    internal fun findTimelineRenderer(): TimelineRenderer? {
        player?.run {
            for (i in 0 until rendererCount) {
                val renderer = getRenderer(i)
                if (renderer is TimelineRenderer) {
                    return renderer
                } else if (renderer.trackType == C.TRACK_TYPE_VIDEO) {
                    return null
                }
            }
        }
        return null
    }

    /** Shows the player's position in the time label and on the timeline (main thread). */
    fun showPlayPosition() {
        if (view == null) return
        val p = player ?: return
        // Skipped while the user drags the timeline, so playback updates do not fight the drag;
        // positions during a drag arrive through seekRequests.
        if (binding.progressView.adjusting) return
        showPlayTime(p.currentPosition)
    }

    /**
     * One millisecond value feeds three units: for 83500 ms the label reads "01:23", the timeline
     * gets 83_500_000 microseconds and the ViewModel gets 83500 ms.
     */
    private fun showPlayTime(timeMs: Long) {
        val t = timeMs.milliseconds
        binding.tvPlayTime.text =
            String.format(Locale.US, "%02d:%02d", t.inWholeMinutes, t.inWholeSeconds % 60)
        binding.progressView.currPlayTime = timeMs * 1000
        binding.progressView.invalidate()
        captureVm.updateRecordingTime(timeMs)
    }

    /** Opens the long image screen; the current position is restored when coming back. */
    private fun openStitching() {
        // Pausing through togglePlayback keeps the play icon in step with the player before
        // leaving.
        if (player?.isPlaying == true) {
            togglePlayback()
        }
        // Navigating away destroys this view and releases the player, so the position is saved
        // here and re-applied by the next onViewCreated.
        pendingSeekTime = player?.currentPosition ?: 0L
        findNavController().navigateToDirections(
            ActionOnlyNavDirections(R.id.action_projectCaptureFragment_to_spliceImageFragment)
        )
    }

    companion object {
        /** Read by ProjectCaptureRunnable (Java); this fragment has no delegated properties to list. */
        @JvmField
        val properties: Array<kotlin.reflect.KProperty<*>> = arrayOf()

        /**
         * Static entry point so Java code can toggle playback without a Kotlin instance call.
         */
        @JvmStatic
        fun togglePlayback(fragment: ProjectCaptureFragment) {
            fragment.togglePlayback()
        }
    }
}
