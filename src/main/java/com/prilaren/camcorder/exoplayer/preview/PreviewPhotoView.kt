/*
 * Shows one preview photo, loaded with Glide, and sizes it to the recorded preview area by aspect
 * ratio. When fromProject is turned on, it also handles gestures on the touch mask: pinch zoom,
 * dragging a zoomed image, tap detection and a vertical drop-down gesture that shrinks the image
 * and then either navigates up or restores the layout. The gesture state lives in Ref holders that
 * are created once in the fromProject setter and passed to the static handleTouch on every event.
 * previewWidth and previewHeight are captured after the first post, and adjustImageSize keeps
 * re-posting itself until they are set. Drop-down progress is published to the shared
 * ProjectPreviewVM, and a failure overlay is toggled through updateFailHost.
 */
package com.prilaren.camcorder.exoplayer.preview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ViewPreviewPhotoBinding
import com.prilaren.camcorder.exoplayer.PreviewItem
import com.prilaren.camcorder.preview.DimenUtils
import com.prilaren.camcorder.project.vm.ProjectPreviewVM
import com.prilaren.utils.GeometryUtils
import com.prilaren.utils.ScreenUtils
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.update

/**
 * Suppresses the lint warning about a touch listener without performClick; taps are detected
 * inside handleTouch and reported through viewModel.onPreviewClick instead.
 */
@SuppressLint("ClickableViewAccessibility")
class PreviewPhotoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * Inflated with attachToParent true, so the binding root is a child of this FrameLayout; it is
     * public so the static helpers in the companion can reach the views.
     */
    val binding = ViewPreviewPhotoBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Resolved on first use, not at construction, so the first access must happen once the view is
     * in a tree with a ViewModelStoreOwner, or the !! throws. Every view under the same owner gets
     * the same ProjectPreviewVM instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(findViewTreeViewModelStoreOwner()!!)[ProjectPreviewVM::class.java]
    }
    /**
     * Width divided by the usable height of the preview area, recomputed on each adjustImageSize
     * call.
     */
    private var aspectRatio = 0f
    /**
     * Stays -1 until the post in init records the real size; adjustImageSize treats a negative
     * width as "not laid out yet".
     */
    private var previewWidth = -1
    private var previewHeight = -1

    /**
     * Assigning null is ignored and keeps the previous item. Any non-null assignment, even an
     * equal one, resets zoom and pan and loads the image again.
     */
    var previewItem: PreviewItem? = null
        set(value) {
            value ?: return
            if (field != value) {
                field = value
            }
            // Clears the scale and translation of the previous image so the new one starts
            // unzoomed and centred.
            binding.imageView.scaleX = 1f
            binding.imageView.scaleY = 1f
            binding.imageView.translationX = 0f
            binding.imageView.translationY = 0f
            // Both listener callbacks return false, so Glide still applies its normal result to
            // the ImageView; the listener only toggles the failure overlay.
            Glide.with(context)
                .load(field?.path)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        updateFailHost(this@PreviewPhotoView, R.string.failed_to_load_hint)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // -1 is the value updateFailHost uses to hide the overlay.
                        updateFailHost(this@PreviewPhotoView, -1)
                        return false
                    }
                })
                .into(binding.imageView)
        }

    /**
     * Only assigning true installs a listener, and each such assignment installs a new one with
     * fresh state; assigning false does not remove a listener that is already installed.
     * adjustImageSize reads this flag, so its value at that call decides how much bottom space is
     * reserved.
     */
    var fromProject = false
        set(value) {
            if (value) {
                // These holders outlive single events, so values such as imgScale carry over from
                // one gesture to the next for as long as this listener stays installed.
                val downX = Ref.FloatRef()
                val downY = Ref.FloatRef()
                val downTime = Ref.LongRef()
                val lastDistance = Ref.FloatRef()
                val lastPoint = Ref.ObjectRef<PointF?>()
                val mode = Ref.ObjectRef<TouchMode?>()
                // SLIDE is the idle mode that every UP and CANCEL returns to.
                mode.element = TouchMode.SLIDE
                val imgScale = Ref.FloatRef()
                // 1 means unzoomed; a single-finger drag moves the image only while this is above
                // 1.
                imgScale.element = 1.0f
                val dropDownRange = Ref.FloatRef()
                val imgWidth = Ref.IntRef()
                val imgHeight = Ref.IntRef()
                // The listener returns true, which consumes the DOWN event, so the later MOVE, UP
                // and CANCEL events of the same gesture reach it.
                binding.touchMask.setOnTouchListener { _, event ->
                    handleTouch(
                        downX,
                        downY,
                        downTime,
                        this@PreviewPhotoView,
                        lastPoint,
                        mode,
                        lastDistance,
                        imgScale,
                        dropDownRange,
                        imgWidth,
                        imgHeight,
                        event
                    )
                    true
                }
            }
            field = value
        }

    /**
     * These sizes are captured only once, so later changes from setFullscreen or adjustImageSize
     * never update them; they keep describing the original preview area.
     */
    init {
        post {
            // 布局完成后记录预览区域尺寸
            previewWidth = width
            previewHeight = height
        }
    }

    // imageView的范围(可能因为缩放和偏移超出屏幕)
    private val imageViewRect: RectF
        get() {
            // The view matrix works relative to the view's own origin, but the corners fed in are
            // parent coordinates, so scaling adds an extra (scale-1)*left or top, which is then
            // subtracted. Example: left 0, top 100, size 1080x600, scale 2 around the centre; the
            // top maps to 300+(100-300)*2 = -100, and minus 100 gives -200, which is the real top.
            // The bottom 700 maps to 1100, and minus 100 gives 1000. scaleX is used on both axes
            // because this class always sets scaleX and scaleY together.
            val pts = FloatArray(4)
            val imageView = binding.imageView
            val left = imageView.left.toFloat()
            val right = imageView.right.toFloat()
            val top = imageView.top.toFloat()
            val bottom = imageView.bottom.toFloat()
            pts[0] = left
            pts[1] = top
            pts[2] = right
            pts[3] = bottom
            imageView.matrix.mapPoints(pts)
            pts[0] = pts[0] - (imageView.scaleX - 1) * left
            pts[1] = pts[1] - (imageView.scaleX - 1) * top
            pts[2] = pts[2] - (imageView.scaleX - 1) * left
            pts[3] = pts[3] - (imageView.scaleX - 1) * top
            return RectF(pts[0], pts[1], pts[2], pts[3])
        }

    // 使预览图在容器范围内
    fun clampTranslation() {
        // The bounds are read once, before any correction, and each axis is then corrected on its
        // own: a side smaller than the root is centred, otherwise a gap at either edge is closed.
        val imgBounds = imageViewRect
        val view = binding.imageView
        val root = binding.root
        val rootBounds = RectF(0f, 0f, root.width.toFloat(), root.height.toFloat())
        // 拖动时限制不越界
        if (imgBounds.bottom - imgBounds.top < root.height) {
            // 缩放后小于屏幕时强制居中
            val offsetY = (rootBounds.height() - (imgBounds.bottom - imgBounds.top)) / 2
            // Example: root height 1000, image height 600 with its top at 300, so offsetY is 200;
            // translationY drops by 100 and the top moves to 200, which leaves equal 200 px gaps
            // above and below.
            view.translationY -= (imgBounds.top - offsetY)
        } else if (imgBounds.top > rootBounds.top) {
            // 缩放后偏移出现上下空隙
            view.translationY -= (imgBounds.top - rootBounds.top)
        } else if (imgBounds.bottom < rootBounds.bottom) {
            // 缩放后偏移出现上下空隙
            view.translationY += (rootBounds.bottom - imgBounds.bottom)
        }
        // Same rules horizontally, using the widths.
        if (imgBounds.right - imgBounds.left < root.width) {
            // 缩放后小于屏幕时强制居中
            val offsetX = (rootBounds.width() - (imgBounds.right - imgBounds.left)) / 2
            view.translationX -= (imgBounds.left - offsetX)
        } else if (imgBounds.left > rootBounds.left) {
            // 缩放后偏移出现左右空隙
            view.translationX -= (imgBounds.left - rootBounds.left)
        } else if (imgBounds.right < rootBounds.right) {
            // 缩放后偏移出现左右空隙
            view.translationX += (rootBounds.right - imgBounds.right)
        }
    }

    fun setFullscreen(fullscreen: Boolean) {
        // The parent must be a ConstraintLayout or this cast throws.
        val lp = layoutParams as ConstraintLayout.LayoutParams
        if (fullscreen) {
            // Full screen changes only the height and margins; the width and constraints keep
            // their earlier values.
            lp.height = ScreenUtils.getFullScreenHeight()
            lp.setMargins(0, 0, 0, 0)
        } else {
            // 尺寸
            lp.height = previewHeight - DimenUtils.dpToPx(68)
            lp.width = previewWidth
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp.setMargins(0, DimenUtils.dpToPx(110), 0, 0)
        }
        layoutParams = lp
    }

    /**
     * Undoes the drop-down effect: the overlay views return to place and full size, the image is
     * re-centred at the given size, and the shared progress goes back to 0. It does not touch the
     * image scale; callers reset that when needed.
     */
    fun resetLayout(imgWidth: Int, imgHeight: Int) {
        listOf<View>(binding.failHostBg, binding.failHostText, binding.failHostIcon)
            .forEach { v ->
                v.translationX = 0f
                v.translationY = 0f
            }
        binding.failHostText.textSize = 14f
        val flp = binding.failHostIcon.layoutParams
        flp.width = DimenUtils.dpToPx(40)
        flp.height = DimenUtils.dpToPx(40)
        binding.imageView.translationX = 0f
        binding.imageView.translationY = 0f
        val lp = binding.imageView.layoutParams
        lp.width = imgWidth
        lp.height = imgHeight
        binding.imageView.requestLayout()
        viewModel.dropDownProgress.update { 0f }
    }

    // 按图片宽高比调整预览图尺寸
    fun adjustImageSize(imgWidth: Int, imgHeight: Int) {
        // Re-posts itself until the post in init has stored the preview size.
        if (previewWidth < 0) {
            // 尚未完成布局，稍后重试
            post { adjustImageSize(imgWidth, imgHeight) }
            return
        }
        var height = previewHeight
        if (fromProject) {
            // Removes bottomInset minus controlsHeight (102 dp - 34 dp).
            height -= bottomInset - controlsHeight
        }
        // Example: a 1080x1800 area gives 0.6. A 4000x3000 photo (ratio 1.33) fills the width as
        // 1080x810. A 1000x3000 photo (ratio 0.33) fills the height as 600x1800.
        aspectRatio = previewWidth * 1.0f / height
        val imageView = binding.imageView
        val lp = imageView.layoutParams
        val ratio = imgWidth * 1.0f / imgHeight
        if (ratio >= aspectRatio) {
            lp.width = previewWidth
            lp.height = (previewWidth / ratio).toInt()
        } else {
            lp.height = height
            lp.width = (height * ratio).toInt()
        }
        imageView.layoutParams = lp
        // Gives this view the same height and top margin as setFullscreen(false).
        if (fromProject) {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.height = previewHeight - (bottomInset - controlsHeight)
            params.width = previewWidth
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.setMargins(0, toolbarHeight + topSpacing, 0, 0)
            layoutParams = params
        }
        invalidate()
    }

    /**
     * The dp sizes are converted to pixels once, when the class is initialised.
     */
    companion object {

        @JvmField
        val toolbarHeight = DimenUtils.dpToPx(100)
        @JvmField
        val bottomInset = DimenUtils.dpToPx(102)
        @JvmField
        val controlsHeight = DimenUtils.dpToPx(34)
        @JvmField
        val topSpacing = DimenUtils.dpToPx(10)

        /**
         * Takes the view and every state holder explicitly because it is static. Modes run SLIDE
         * to ZOOM on a two-finger move, to DRAG on a single-finger move while zoomed, or to
         * DROP_DOWN on a vertical move of more than 50 px. UP and CANCEL resolve the current mode
         * and return to SLIDE.
         */
        @JvmStatic
        private fun handleTouch(
            downX: Ref.FloatRef,
            downY: Ref.FloatRef,
            downTime: Ref.LongRef,
            previewPhotoView: PreviewPhotoView,
            lastPoint: Ref.ObjectRef<PointF?>,
            mode: Ref.ObjectRef<TouchMode?>,
            lastDistance: Ref.FloatRef,
            imgScale: Ref.FloatRef,
            dropDownRange: Ref.FloatRef,
            imgWidth: Ref.IntRef,
            imgHeight: Ref.IntRef,
            event: MotionEvent
        ) {
            // Raw screen coordinates are not shifted when this view or the image is translated, so
            // deltas stay consistent during a drag.
            val rawX = event.rawX
            val rawY = event.rawY
            val binding = previewPhotoView.binding
            // The unmasked action is compared, so secondary-pointer down and up events match no
            // branch; pinch handling relies only on MOVE events.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX.element = rawX
                    downY.element = rawY
                    downTime.element = System.currentTimeMillis()
                    // The displayed size at touch-down is both the base for shrinking during a
                    // drop-down and the size that resetLayout restores.
                    imgWidth.element = binding.imageView.width
                    imgHeight.element = binding.imageView.height
                    val imgHalfHeight = imgHeight.element * 0.5f
                    // Example: screen height 2000 and image height 800 give (2000-400)/2 = 800 px
                    // of travel for full drop-down progress.
                    dropDownRange.element = (ScreenUtils.getScreenHeight() - imgHalfHeight) / 2
                }
                MotionEvent.ACTION_UP -> {
                    // Lets ancestors intercept touches again once the gesture ends.
                    previewPhotoView.requestDisallowInterceptTouchEvent(false)
                    when (mode.element) {
                        TouchMode.ZOOM -> {
                            // Clearing the baseline makes the next pinch seed a fresh distance
                            // instead of jumping.
                            lastDistance.element = 0f
                            // Zooming out below 1 snaps back to 1 and restores the layout.
                            if (imgScale.element < 1f) {
                                imgScale.element = 1f
                                binding.imageView.scaleX = imgScale.element
                                binding.imageView.scaleY = imgScale.element
                                previewPhotoView.resetLayout(
                                    imgWidth.element, imgHeight.element
                                )
                            }
                            // 使预览图在容器范围内
                            previewPhotoView.clampTranslation()
                        }
                        // A tap here means the last recorded drag point equals the release point
                        // and under 300 ms passed since touch-down.
                        TouchMode.DRAG -> {
                            // 判断单击
                            if (lastPoint.element != null
                                && lastPoint.element == PointF(event.rawX, event.rawY)
                                && System.currentTimeMillis() - downTime.element < 300
                            ) {
                                previewPhotoView.viewModel.onPreviewClick()
                            }
                            lastPoint.element = null

                            // 使预览图在容器范围内
                            previewPhotoView.clampTranslation()
                        }
                        // Example: with a range of 800, releasing 500 px down restores the layout,
                        // and releasing 900 px down navigates up. Upward drags give a negative
                        // distance, so they always restore.
                        TouchMode.DROP_DOWN -> {
                            if (rawY - downY.element < dropDownRange.element) {
                                previewPhotoView.resetLayout(
                                    imgWidth.element, imgHeight.element
                                )
                                previewPhotoView.setFullscreen(false)
                            } else {
                                // findNavController throws when no NavController is found; the
                                // failure is caught and only the layout is restored.
                                val result = kotlin.runCatching {
                                    val navController = previewPhotoView.findNavController()
                                    navController.navigateUp()
                                }
                                if (result.isFailure) {
                                    previewPhotoView.resetLayout(
                                        imgWidth.element, imgHeight.element
                                    )
                                }
                            }
                        }
                        else -> previewPhotoView.viewModel.onPreviewClick()
                    }
                    mode.element = TouchMode.SLIDE
                }
                // Cancel resolves a drop-down the same way as a release, but it never reports a
                // tap and never snaps or clamps the zoom.
                MotionEvent.ACTION_CANCEL -> {
                    previewPhotoView.requestDisallowInterceptTouchEvent(false)
                    when (mode.element) {
                        TouchMode.DROP_DOWN -> if (rawY - downY.element < dropDownRange.element) {
                            previewPhotoView.resetLayout(imgWidth.element, imgHeight.element)
                            previewPhotoView.setFullscreen(false)
                        } else {
                            val result = kotlin.runCatching {
                                val navController = previewPhotoView.findNavController()
                                navController.navigateUp()
                            }
                            if (result.isFailure) {
                                previewPhotoView.resetLayout(imgWidth.element, imgHeight.element)
                            }
                        }
                        TouchMode.DRAG -> lastPoint.element = null
                        else -> {}
                    }
                    lastDistance.element = 0f
                    mode.element = TouchMode.SLIDE
                }
                MotionEvent.ACTION_MOVE ->
                    if (event.pointerCount > 1) {
                        // Clearing the drag anchor makes a later one-finger drag start from a new
                        // point, so the image does not jump.
                        lastPoint.element = null
                        // 手指数量在2个以内
                        if (event.pointerCount <= 2) {
                            previewPhotoView.requestDisallowInterceptTouchEvent(true)
                            mode.element = TouchMode.ZOOM
                            // 缩放
                            if (lastDistance.element == 0F) {
                                lastDistance.element = pinchDistance(event)
                            } else {
                                // The scale is incremental. Example: baseline 200, now 300,
                                // current scale 1.5, giving 2.25. There is no lower limit while
                                // moving; values below 1 are snapped back on release.
                                val scale: Float =
                                    pinchDistance(event) / lastDistance.element * imgScale.element
                                // 最大8倍缩放
                                imgScale.element = min(scale, 8f)
                                lastDistance.element = pinchDistance(event)
                                binding.imageView.scaleX = imgScale.element
                                binding.imageView.scaleY = imgScale.element
                            }
                        }
                    } else if (imgScale.element > 1F && mode.element != TouchMode.ZOOM) {
                        // 拖动图片（需要缩放后，否则全屏无需拖动）
                        previewPhotoView.requestDisallowInterceptTouchEvent(true)
                        mode.element = TouchMode.DRAG
                        if (lastPoint.element == null) {
                            lastPoint.element = PointF(event.rawX, event.rawY)
                        } else {
                            // 图片靠近左边
                            if (previewPhotoView.imageViewRect.left > 0
                                && event.rawX - lastPoint.element!!.x > 0
                            ) {
                                previewPhotoView.requestDisallowInterceptTouchEvent(false)
                                return
                            }
                            if (previewPhotoView.imageViewRect.right < binding.root.width
                                && event.rawX - lastPoint.element!!.x < 0
                            ) {
                                previewPhotoView.requestDisallowInterceptTouchEvent(false)
                                return
                            }
                            // Adds the finger movement since the last event to the current
                            // translation.
                            binding.imageView.translationX = (
                                    event.rawX - lastPoint.element!!.x + binding.imageView.translationX
                                    )
                            binding.imageView.translationY = (
                                    event.rawY - lastPoint.element!!.y + binding.imageView.translationY
                                    )
                            lastPoint.element = PointF(event.rawX, event.rawY)
                        }
                    } else if (abs(rawY - downY.element) > 50f
                        && mode.element != TouchMode.ZOOM
                    ) {
                        // Full screen is applied at once, while the drop-down visuals wait until
                        // 100 ms have passed since touch-down.
                        previewPhotoView.setFullscreen(true)
                        previewPhotoView.requestDisallowInterceptTouchEvent(true)
                        if (System.currentTimeMillis() - downTime.element > 100) {
                            // 执行下滑
                            mode.element = TouchMode.DROP_DOWN
                            val diffY = rawY - downY.element
                            // Example: range 800 and diffY 400 give progress 0.5 and a size factor
                            // of 1-0.25 = 0.75. diffY 1600 gives 1 and 0. An upward diffY of -400
                            // gives progress 0, and the factor is clamped to 1.
                            val scale = max(min(1f , diffY / dropDownRange.element), 0f)
                            previewPhotoView.viewModel.dropDownProgress.update { scale }
                            val tmpScale =
                                min(1f, max(0f, 1 - diffY / dropDownRange.element * 0.5f))
                            // The failure overlay follows the finger and shrinks by the same
                            // factor as the image.
                            listOf<View>(
                                binding.failHostBg, binding.failHostText, binding.failHostIcon
                            ).forEach { v ->
                                v.translationX = rawX - downX.element
                                v.translationY = diffY
                            }
                            binding.failHostText.textSize = 14 * tmpScale
                            val flp = binding.failHostIcon.layoutParams
                            flp.width = (DimenUtils.dpToPx(40) * tmpScale).toInt()
                            flp.height = (DimenUtils.dpToPx(40) * tmpScale).toInt()
                            binding.imageView.translationX = rawX - downX.element
                            binding.imageView.translationY = diffY
                            // The size is scaled from the one captured at touch-down, not from the
                            // current size, so repeated moves do not compound.
                            val lp = binding.imageView.layoutParams
                            lp.width = (imgWidth.element * tmpScale).toInt()
                            lp.height = (imgHeight.element * tmpScale).toInt()
                            binding.imageView.requestLayout()
                            previewPhotoView.requestLayout()
                        }
                    }
            }
        }

        @JvmStatic
        fun pinchDistance(e: MotionEvent): Float {
            // Uses pointer-relative coordinates for the first two pointers; any other pointer
            // count returns 0.
            if (e.pointerCount == 2) {
                return GeometryUtils.distance(e.getX(0), e.getY(0), e.getX(1), e.getY(1))
            }
            return 0F
        }

        @JvmStatic
        fun updateFailHost(previewPhotoView: PreviewPhotoView, failTextRes: Int) {
            val binding = previewPhotoView.binding
            when (failTextRes) {
                -1 -> {
                    binding.failHost.visibility = View.GONE
                }
                else -> {
                    binding.failHost.visibility = View.VISIBLE
                    binding.failHostText.setText(failTextRes)
                }
            }
        }
    }
}
