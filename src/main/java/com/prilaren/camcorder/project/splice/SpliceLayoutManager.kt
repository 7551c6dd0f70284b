/*
 * Stacks a list of bitmaps at full screen width into one long image inside the custom scroll view,
 * lets a selected picture be reordered, and switches the stack between scale modes. The init block
 * wraps each bitmap in a SplicePicture, places each one below the previous in a FrameLayout, wraps
 * that in a ConstraintLayout and adds the ConstraintLayout to the scroll view. swapWithNeighbor
 * and autoScroll share selectedPicture and pictures. enterPreviewMode and switchScaleMode keep
 * scaleMode, the rootLayout scale and scrollView.canScroll in step.
 */
package com.prilaren.camcorder.project.splice

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilaren.camcorder.camerakit.view.CameraTouchListener
import com.prilaren.camcorder.camerakit.view.MultiTargetAnimatorListener
import com.prilaren.camcorder.edit.fragment.EditTouchListener
import com.prilaren.camcorder.helper.ui.ModeAnimatorUpdateListener
import com.prilaren.camcorder.project.frag.SpliceImageHolder
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.Job
import kotlin.math.roundToInt

class SpliceLayoutManager(
    @JvmField
    val scrollView: CustomScrollView,
    bitmaps: ArrayList<Bitmap>,
    val screenRatio: Float,
    val host: SpliceImageHolder?
) {
    /**
     * Holds the offset animation that is running; animateToOffset cancels it before starting a new
     * one.
     */
    @JvmField
    var animator: ValueAnimator? = null
    /**
     * Holds the auto-scroll coroutine; cancelScroll cancels it and clears the field.
     */
    @JvmField
    var scrollJob: Job? = null
    @JvmField
    var selectedPicture: SplicePicture? = null

    @JvmField
    val pictures = ArrayList<SplicePicture>()
    @JvmField
    val pictureContainer: FrameLayout
    @JvmField
    val rootLayout: ConstraintLayout
    @JvmField
    val gestureHelper: SpliceGestureDetector
    @JvmField
    val modeSwitcher: EditTouchListener
    @JvmField
    val context: Context = scrollView.context
    @JvmField
    var initialScale = 0f
    @JvmField
    var minScale = 0f
    @JvmField
    var scaleMode: ScaleMode

    fun cancelScroll() {
        scrollJob?.cancel()
        scrollJob = null
    }

    /**
     * Starts a 100 ms animation from 0 to 1 for a picture. Its update and end listeners receive
     * the picture's yOffset at the start and the offset it should shift by.
     */
    fun animateToOffset(dragPicture: SplicePicture, startYOffset: Int) {

        // Cancelling the previous animator stops two animations from driving pictures at the same
        // time.
        animator?.cancel()

        val currentOffset = dragPicture.yOffset

        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener(
            ModeAnimatorUpdateListener(
                dragPicture,
                currentOffset,
                startYOffset,
                2
            )
        )
        valueAnimator.addListener(
            SplicePictureAnimatorListener(
                dragPicture,
                currentOffset,
                startYOffset
            )
        )
        valueAnimator.duration = 100
        valueAnimator.start()
        animator = valueAnimator
    }

    /**
     * Swaps the selected picture with a neighbour once its centre passes that neighbour's centre,
     * and slides the neighbour into the freed slot. The upper neighbour is checked first and the
     * method returns after a swap, so each call makes at most one swap.
     */
    fun swapWithNeighbor() {
        val dragPicture = selectedPicture ?: return

        val index = pictures.indexOf(dragPicture)
        // top
        if (index != 0) {
            val top = pictures[index - 1]

            if (selectedPicture!!.centerY < top.centerY) {
                // swap
                pictures[index] = top
                pictures[index - 1] = selectedPicture!!

                // The upper neighbour shifts down by the dragged picture's height; for example, a
                // height of 300 gives +300.
                animateToOffset(top, selectedPicture!!.viewHeight)

                return
            }
        }

        // bottom
        if (index != pictures.size - 1) {
            val bottom = pictures[index + 1]
            if (selectedPicture!!.centerY > bottom.centerY) {
                // swap
                pictures[index] = bottom
                pictures[index + 1] = selectedPicture!!

                // The lower neighbour shifts up, hence the negated height.
                animateToOffset(bottom, -(selectedPicture!!.viewHeight))
            }
        }
    }

    init {
        bitmaps.forEach { bitmap ->
            val pic = SplicePicture(scrollView.context)
            pic.bitmap = bitmap
            pic.bitmapWidth = bitmap.width
            pic.bitmapHeight = bitmap.height
            pic.setImageBitmap(bitmap)
            pictures.add(pic)
        }
        pictureContainer = FrameLayout(context).apply {
            val layoutParams = ConstraintLayout.LayoutParams(
                ScreenUtils.getScreenWidth().toInt(),
                (ScreenUtils.getScreenWidth() * pictures.fold(0f) { sum, pic -> sum + pic.bitmapHeight.toFloat() / pic.bitmapWidth }).toInt()
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            this.layoutParams = layoutParams
            removeAllViews()

            var readyY = 0
            val maxWidth = (ScreenUtils.getScreenWidth()).toInt()

            pictures.forEach { pic ->
                pic.translationY = 0f

                // For example, a 1000x2000 bitmap at a width of 1080 gives a height of 2160.
                val viewHeight = (pic.bitmapHeight * 1f / pic.bitmapWidth * maxWidth).roundToInt()

                pic.invalidate()

                val picLayoutParams = FrameLayout.LayoutParams(
                    maxWidth,
                    viewHeight
                )

                pic.viewWidth = maxWidth
                pic.viewHeight = viewHeight
                addView(pic, picLayoutParams)

                // Each picture is pushed down by the total height of the pictures above it, which
                // builds the stack.
                pic.translationY += readyY
                // yOffset records y, which now includes the translation just applied.
                pic.yOffset = pic.y

                readyY += viewHeight
            }

            // scroll view can not scroll
            if (readyY <= ScreenUtils.getRealScreenHeight() * screenRatio) {
                (scrollView.layoutParams as ConstraintLayout.LayoutParams).let {
                    it.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    it.height = readyY
                }

                host?.let { it.fragment.binding.switchDisplayButton.isEnabled = false }
            }
        }

        pictureContainer.setOnTouchListener(CameraTouchListener(this, 4))

        rootLayout = ConstraintLayout(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            addView(pictureContainer)
        }

        // ScrollView takes a single direct child, so all pictures are added through rootLayout.
        scrollView.addView(rootLayout)

        val gestureListener = SpliceGestureListener(this)

        gestureHelper = SpliceGestureDetector(context, gestureListener)

        modeSwitcher = EditTouchListener(this, 1)

        // The stack starts unscaled.
        scaleMode = ScaleMode.BIG
    }

    /**
     * SMALL divides the available height by the sum of ratios to get the width at which the stack
     * fits, then turns that width into a scale. For example, a height of 2400 × 0.75 = 1800, and
     * 1800 / 2.5 = 720, so 720 / 1080 ≈ 0.667. MIDDLE is always 0.5.
     */
    fun computeScale(mode: ScaleMode): Float {
        return when (mode) {
            ScaleMode.BIG -> 1f
            ScaleMode.MIDDLE -> {
                (ScreenUtils.getScreenWidth() / 2f) / ScreenUtils.getScreenWidth().toFloat()
            }
            ScaleMode.SMALL -> {
                val sumHeight = pictures.fold(0f) { sum, pic ->
                    sum + pic.bitmapHeight.toFloat() / pic.bitmapWidth
                }

                (ScreenUtils.getRealScreenHeight() * screenRatio / sumHeight) / ScreenUtils.getScreenWidth().toFloat()
            }
        }
    }

    /**
     * Brings SMALL or MIDDLE back to BIG with 500 ms animations and turns scrolling back on. In
     * BIG it changes nothing and returns BIG.
     */
    fun switchScaleMode(
        downX: Float,
        downY: Float,
    ): ScaleMode {
        val mode = scaleMode
        if (mode == ScaleMode.SMALL) {

            val scale = computeScale(mode)

            // The current scroll position is captured before animating and handed to the update
            // listener together with the scale being left.
            val translationY = scrollView.scrollY

            scaleMode = ScaleMode.BIG

            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.addUpdateListener(
                ModeAnimatorUpdateListener(
                    this,
                    scale,
                    translationY,
                    1
                )
            )
            valueAnimator.duration = 500
            valueAnimator.start()

            scrollView.canScroll = true

        } else if (mode == ScaleMode.MIDDLE) {
            scaleMode = ScaleMode.BIG

            rootLayout.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(500)
                .start()

            // Animates an integer from 0 to half of (downX - downY) and passes the starting
            // scrollY to the listener. With the zero coordinates used by enterPreviewMode, the
            // range is 0 to 0.
            ValueAnimator.ofInt(
                0,
                ((downX - downY) / 2f).toInt()
            ).apply {
                duration = 500
                addUpdateListener(
                    MultiTargetAnimatorListener(
                        this@SpliceLayoutManager,
                        scrollView.scrollY,
                        2
                    )
                )

            }.start()

            scrollView.canScroll = true
        }
        return scaleMode
    }

    /**
     * The zoom button: from full width (BIG) shrinks the whole long image to fit the screen
     * (SMALL), pivoting on the part scrolled into view; from SMALL or MIDDLE returns to BIG.
     */
    fun enterPreviewMode(): ScaleMode {
        // Any mode other than BIG goes back to BIG, and the button is deselected first.
        if (scaleMode != ScaleMode.BIG) {
            host?.let { it.fragment.binding.switchDisplayButton.isSelected = false }
            return switchScaleMode(0f, 0f)
        }
        // The synthetic tap reaches ScrollView while scrolling is still on; a down event makes
        // ScrollView stop a running fling.
        scrollView.simulateTap()
        val mode = ScaleMode.SMALL
        val scale = computeScale(mode)
        scaleMode = mode
        val range = rootLayout.height - scrollView.height
        // Maps the scroll fraction onto the content height. For a root of 3000 and a viewport of
        // 1500, scrollY 750 gives 750 / 1500 × 3000 = 1500. When the content fits (range ≤ 0), the
        // pivot is 0.
        val pivotY = if (range > 0) scrollView.scrollY.toFloat() / range * rootLayout.height else 0f
        rootLayout.pivotX = context.resources.displayMetrics.widthPixels / 2f
        rootLayout.pivotY = pivotY
        rootLayout.animate().scaleX(scale).scaleY(scale).setDuration(500L).start()
        // Scrolling is turned off while shrunk; switchScaleMode turns it back on.
        scrollView.canScroll = false
        host?.let { it.fragment.binding.switchDisplayButton.isSelected = true }
        return scaleMode
    }
}

/** Full display height in pixels, status and navigation bars included. */
fun ScreenUtils.getRealScreenHeight(): Int = realScreenHeight
