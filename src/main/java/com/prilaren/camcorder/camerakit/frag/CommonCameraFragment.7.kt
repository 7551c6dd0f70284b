package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewGroup
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.FragmentCommonCameraBinding
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.frame.FrameRenderConfigLoader
import com.prilaren.camcorder.helper.viewLifecycleScope
import com.prilaren.camcorder.view.toast.ToastVM
import com.prilaren.utils.ScreenUtils
import eventrequest.CameraEventRequest
import pagview.PagHolderView
import permission.PermissionType.CAMERA
import permission.PermissionType.READ_AND_WRITE_STORAGE
import permission.PermissionType.RECORD_AUDIO
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CommonCameraFragment : ImageVideoCameraFragment() {

    private val lazyViewModel = lazy(CommonCameraButtons(this))

    private val delayItems = lazy(DelayIconsProvider(this))

    private val lazyState = lazy(GalleryPanelButtonsProvider(this))

    private val temperatureItems = lazy(TemperatureItemsProvider(this))

    internal var captureTask: PagHolderView? = null

    private val pagCallback = prepareCountDownPagTransition()

    private var pagPrimary: PagHolderView? = null
    private var pagSmall: PagHolderView? = null
    private var countDownPag: PagHolderView? = null
    internal var isReady = false
    private lateinit var binding: FragmentCommonCameraBinding

    private var fragmentHelper: CameraFragmentHelper? = null

    private lateinit var activeMode: CameraPanel2

    fun getCountDownPag(): PagHolderView? {
        // Returns null when the fragment has no context. Otherwise the view is built once, filled
        // into pagContainer and reused on later calls.
        val ctx = context ?: return null

        var countDownPagV = countDownPag
        if (countDownPagV == null) {
            countDownPagV = PagHolderView(ctx)

            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.pagContainer.addView(countDownPagV, lp)

            countDownPagV.setCallback(pagCallback)
            countDownPagV.setPagFile("assets://" + "pag/picture_btn/btn_count_down_back.pag", 1)
            countDownPag = countDownPagV
        }

        return countDownPagV
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each field is nulled after release so a later release call has nothing left to act on.
        blinkAnimator?.cancel()
        blinkAnimator = null
        fallbackAnimator?.cancel()
        fallbackAnimator = null
        pagPrimary?.release()
        pagPrimary = null
        binding.overlayContainer.removeAllViews()
        releasePagViews()
        releaseOverlays()
        releaseSecondaryPagViews()
        coroutineJob?.cancel()
        coroutineJob = null
    }

    override fun initCameraItems() {
        super.initCameraItems()

        // The picture button needs camera, audio and storage permissions together. The album
        // action runs only after storage is granted.
        addBeans(
            CameraEventRequest(R.id.ivRecordFlash, CAMERA),
            CameraEventRequest(R.id.btn_picture, CAMERA),
            CameraEventRequest(R.id.btn_picture, RECORD_AUDIO),
            CameraEventRequest(R.id.btnAlbum, READ_AND_WRITE_STORAGE) {
                onClickAlbumBtn()
            }
            ,
            CameraEventRequest(R.id.btn_picture, READ_AND_WRITE_STORAGE)
        )
    }

    override fun getPreviewSize(): Size? {
        val item = cameraView?.currentOutputSize
        // A missing output size or a zero edge yields null instead of a zero-sized preview.
        val blockSize = if (item == null || item.width == 0 || item.height == 0) {
            null
        } else {
            // The shorter output edge becomes the width and the height follows the selected ratio.
            // With a 1920x1080 output and a 3:4 ratio, x = 1080 and y = 1080 / 0.75 = 1440; a max
            // size of 720 gives a factor of 2 and a 540x720 result.
            val size = min(item.width, item.height)
            val cw = cameraVM.getCurrentRatio()
            val ratioX = cw.w.toFloat()
            val ratioY = cw.h.toFloat()

            val ratio = ratioX / ratioY
            val x = size.toFloat()
            val y = size / ratio

            val max = max(x, y)
            val maxSize = (cameraVM.analogCamera.value as AnalogCamera).maxSize

            // Scale the output down so its longer side stays within the camera's max size
            var blockFactor = max / maxSize
            // A factor below 1 would enlarge the preview, so it is clamped and the size is only
            // ever reduced.
            if (blockFactor < 1) {
                blockFactor = 1f
            }
            val width = (x / blockFactor).toInt()
            val height = (y / blockFactor).toInt()

            Size(width, height)
        }
        return blockSize
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting defers panel setup until rootLayout has been laid out.
        binding.rootLayout.post(CameraPanelRunnable(this, 2))

        val coroutineDone = Ref.BooleanRef()
        coroutineDone.element = true
        viewLifecycleScope.launch(block = CommonCameraLaunchCoroutine(this, coroutineDone))
    }

    private var rotationAnimator: ValueAnimator? = null

    private var coroutineJob: Job? = null

    private var fallbackAnimator: ValueAnimator? = null

    override fun stopVideoRecording() {
        super.stopVideoRecording()
        refreshCaptureControls()
    }

    private var blinkAnimator: ValueAnimator? = null

    private var startTimeMillis: Long = System.currentTimeMillis()
    override fun getLayoutId(): Int {
        // "skin02" selects the skin1 layouts, and tall screens take the ipad variants.
        return when (cameraVM.getSkinId()) {
            "skin02" -> if (ScreenUtils.isTallScreen()) {
                R.layout.fragment_common_camera_ipad_skin1
            } else {
                R.layout.fragment_common_camera_skin1
            }
            else -> if (ScreenUtils.isTallScreen()) {
                R.layout.fragment_common_camera_ipad
            } else {
                R.layout.fragment_common_camera
            }
        }
    }

    fun checkFrameRatio() {
        val config = FrameRenderConfigLoader.getConfig(cameraVM.frameFlow.value!!)
        // Only non-default frames that reject the current ratio warn, and only while the fragment
        // is added, since getString needs an attached context.
        if (config != FrameRenderConfigLoader.getDefaultConfig() && !config.frameIsSupportRatio(cameraVM.getCurrentRatio(), cameraVM.supportFlow.value!!) && isAdded) {
            ToastVM.showMessage(toastViewModel, getString(R.string.frame_only_support_vertical_ratio))
        }
    }

    fun getModeItems(): ArrayList<*> {
        // activeMode is lateinit and must be assigned before this is called, or access throws.
        return when (activeMode) {
            CameraPanel2.DELAY -> {
                return delayItems.value
            }
            CameraPanel2.TEMPERATURE -> {
                return temperatureItems.value
            }
            CameraPanel2.MENU -> {
                return getMenuItems()
            }
            CameraPanel2.RECORD -> {
                return getRecordItems()
            }
        }
    }

    fun getMenuItems(): ArrayList<*> {
        return lazyViewModel.value
    }

}
