/*
 * Full-screen import progress overlay that scales its texts and margins by the screen width ratio,
 * spins two loading images and shows a percentage that callers drive through setProgress.
 * Analytics.isHighPerformance chooses how progress, success and error are drawn. When it returns
 * true, they use PAG views that are created on demand and stacked in flPAGContainer. Otherwise
 * they use the frame view and static images. Callers end it with showSucceed, showPartialSucceed
 * or showError, each of which sets finished and hides the cancel path. Detaching cancels the
 * rotation and releases the PAG views.
 */
package com.prilaren.camcorder.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.ViewImportProgressBinding
import com.prilaren.camcorder.dialog.ConfirmDialog
import com.prilaren.camcorder.dialog.KeyEventHandler
import com.prilaren.utils.ScreenUtils
import pag.PagHolderView
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The context must be an Activity, because isActivityGone casts it.
 */
class ImportProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    @JvmField
    val binding: ViewImportProgressBinding
    /**
     * Set from outside; each of the three end-state methods dismisses it if present.
     */
    @JvmField
    var confirmDialog: ConfirmDialog? = null
    var callback: ImportCallback? = null
    private var rotateAnimator: ValueAnimator? = null

    /**
     * Created on demand by getProgressPAGView and cleared by releasePagViews; the succeed and
     * error holders below follow the same rule.
     */
    private var progressPagView: PagHolderView? = null

    private var progressSucceedPagView: PagHolderView? = null

    private var progressErrorPagView: PagHolderView? = null

    init {
        // Inflated with attachToRoot false and then added, so the layout root becomes a child of
        // this layout and can be bound directly.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_import_progress, this, false)
        addView(rootView)
        binding = ViewImportProgressBinding.bind(rootView)

        tag = "ImportLoadingTag"

        // One width ratio scales fonts, paddings and margins, so the layout keeps its proportions
        // across screen widths.
        val wr = ScreenUtils.getWidthRatio()
        val smallTexts = arrayOf(
            binding.tvProgress, binding.tvProgressing, binding.tvCancel,
            binding.tvGotoProject, binding.tvErrorRetry, binding.tvErrorContent
        )
        smallTexts.forEach { textView ->
            val oriTextSize = textView.textSize
            // textSize is already in pixels, so it is multiplied and set back with
            // COMPLEX_UNIT_PX; a 24px text at ratio 1.5 becomes 36px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getWidthRatio() * oriTextSize)
            // Each padding side goes through GlDrawSteps.scaledSize with the same ratio.
            textView.setPadding(
                GlDrawSteps.scaledSize(textView.paddingLeft, wr),
                GlDrawSteps.scaledSize(textView.paddingTop, wr),
                GlDrawSteps.scaledSize(textView.paddingRight, wr),
                GlDrawSteps.scaledSize(textView.paddingBottom, wr)
            )
        }

        // 当前进度
        (binding.clProgressContainer.layoutParams as LayoutParams).apply {
            // The margins below pass fixed base values with the ratio to GlDrawSteps.scaledSize;
            // each cast requires the view to sit directly in a ConstraintLayout, or it throws.
            topMargin = GlDrawSteps.scaledSize(102, wr)
        }
        (binding.tvProgressing.layoutParams as LayoutParams).apply {
            topMargin = GlDrawSteps.scaledSize(22, wr)
        }
        // 取消按钮
        (binding.tvCancel.layoutParams as LayoutParams).apply {
            topMargin = GlDrawSteps.scaledSize(23, wr)
        }
        (binding.tvGotoProject.layoutParams as LayoutParams).apply {
            topMargin = GlDrawSteps.scaledSize(56, wr)
        }
        // 重试按钮
        (binding.tvErrorRetry.layoutParams as LayoutParams).apply {
            // Rounded directly rather than passed through scaledSize; at ratio 1.5 this gives a
            // 15px start margin.
            marginStart = (10 * wr).roundToInt()
        }
        (binding.tvErrorRetry.layoutParams as LayoutParams).apply {
            topMargin = GlDrawSteps.scaledSize(28, wr)
        }

        rotateAnimator?.cancel()
        rotateAnimator = null
        // One 0 to 360 sweep every 4000 ms, restarted forever with linear timing, so both loaders
        // turn at a steady 90 degrees per second.
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            addUpdateListener { valueAnimator ->
                val averageSum = valueAnimator.animatedValue as Float
                // The two images turn in opposite directions: at an animated value of 90,
                // ivLoading1 is at 90 degrees and ivLoading2 at -90.
                binding.ivLoading1.rotation = 1f * averageSum
                binding.ivLoading2.rotation = -averageSum
            }
            duration = 4000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            start()
        }
        // The frame view is shown and given frames only on the non-PAG path, which is the path
        // where setProgress seeks it.
        if (!com.bumptech.glide.Analytics.isHighPerformance()) {
            binding.progressFrameView.setVisibility(View.VISIBLE)
            binding.progressFrameView.setFrames(KeyEventHandler(this, 1))
        }

        // Set to 0 at the beginning
        setProgress(0f)

        // Posted on the root to run 2000 ms after construction; fadeOut posts the same runnable
        // class with a different second argument.
        val progressRunnable = ImportProgressRunnable(this, 0)
        binding.root.postDelayed(progressRunnable, 2000)

        // These two plain listeners share one class and differ only by index; the remaining four
        // buttons go through AppHelpers.setThrottledClickListener.
        binding.tvCancel.setOnClickListener(ImportProgressClickListener(this, 0))
        binding.tvGotoProject.setOnClickListener(ImportProgressClickListener(this, 1))
        AppHelpers.setThrottledClickListener(binding.btnCancel, ImportCloseClickListener(this))
        AppHelpers.setThrottledClickListener(binding.tvErrorRetry, ImportRetryClickListener(this))
        AppHelpers.setThrottledClickListener(binding.toGotoProjectPartially, ImportDoneClickListener(this))
        AppHelpers.setThrottledClickListener(binding.retryPartially, ImportRestartClickListener(this))
    }

    private val pagListener = EmptyAnimatorListener(0)

    private fun getProgressPAGPath(): String {
        return "assets://" + "pag/progress/loading_bmp.pag"
    }

    private fun getProgressSucceedPAGPath(): String {
        return if (AppHelpers.isChineseUi()) {
            "assets://" + "pag/progress/loading_finish.pag"
        } else {
            "assets://" + "pag/progress/loading_finish_en.pag"
        }
    }

    private fun getProgressErrorPAGPath(): String {
        return if (AppHelpers.isChineseUi()) {
            "assets://" + "pag/progress/loading_error.pag"
        } else {
            "assets://" + "pag/progress/loading_error_en.pag"
        }
    }

    /**
     * On the first call it creates a holder, adds it to fill the container, loads the progress
     * asset and caches it. Later calls return the cached holder until releasePagViews clears it.
     */
    private fun getProgressPAGView(): PagHolderView {
        var pagHolderView = progressPagView
        if (pagHolderView == null) {
            pagHolderView = PagHolderView(context)
            binding.flPAGContainer.addView(
                pagHolderView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            pagHolderView.setCallback(pagListener)
            pagHolderView.load(getProgressPAGPath(), 1)
            progressPagView = pagHolderView
        }
        return pagHolderView
    }

    /**
     * Follows the same on-demand pattern as getProgressPAGView but sets no callback. Each new
     * holder is added on top of whatever the container still holds.
     */
    private fun getProgressSucceedPAGView(): PagHolderView {
        var pagHolderView = progressSucceedPagView
        if (pagHolderView == null) {
            pagHolderView = PagHolderView(context)
            binding.flPAGContainer.addView(
                pagHolderView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            pagHolderView.load(getProgressSucceedPAGPath(), -1)
            progressSucceedPagView = pagHolderView
        }
        return pagHolderView
    }

    private fun getProgressErrorPAGView(): PagHolderView {
        var pagHolderView = progressErrorPagView
        if (pagHolderView == null) {
            pagHolderView = PagHolderView(context)
            binding.flPAGContainer.addView(
                pagHolderView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            pagHolderView.load(getProgressErrorPAGPath(), -1)
            progressErrorPagView = pagHolderView
        }
        return pagHolderView
    }

    /**
     * Alpha goes from 1 to 0 over 200 ms, and the runnable is posted with the same 200 ms delay,
     * so it runs about when the fade reaches zero.
     */
    fun fadeOut() {
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
            .apply { duration = 200 }
            .start()
        postDelayed(ImportProgressRunnable(this, 1), 200)
    }

    fun setProgress(progress: Float) {
        // Returns early once the Activity is finishing or destroyed.
        if (isActivityGone()) return

        if (com.bumptech.glide.Analytics.isHighPerformance()) {
            // On the PAG path the progress view is created on demand, so the first call adds it to
            // the container; the value is passed to the PAG view and then flushed.
            val progressPAGView = getProgressPAGView()
            val pagView = progressPAGView.pagView
            if (pagView != null) {
                pagView.setProgress(progress.toDouble())
                pagView.flush()
            }
        } else {
            // Seek the frame animation to the given progress
            val frameDriver = binding.progressFrameView.frameDriver
            if (frameDriver != null) {
                val positionUs = (frameDriver.startUs * progress).toLong()
                frameDriver.endUs = positionUs
                val session = frameDriver.session
                session.endUs = positionUs
                session.invalidate()
            }
        }
        // Locale.US keeps ASCII digits. The value is truncated, not rounded, so 0.456 gives 45 and
        // shows "45%".
        binding.tvProgress.text = String.format(Locale.US, "%d%%", (progress * 100).toInt())
    }

    /**
     * Casts context to Activity, so it throws ClassCastException for any other Context.
     */
    fun isActivityGone() = (context as Activity).run { isFinishing || isDestroyed }


    /**
     * Only full success sets succeeded, while all three end states set finished. Progress is
     * forced to 100%, and the cancel path is swapped for go-to-project and close buttons.
     */
    fun showSucceed() {
        succeeded = true
        finished = true
        setProgress(1f)
        binding.tvProgressing.visibility = View.INVISIBLE
        binding.tvCancel.visibility = View.GONE
        binding.tvGotoProject.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.VISIBLE
        confirmDialog?.dismiss()
        binding.tvProjectIndex.visibility = View.GONE
        binding.tvProgressDesc.visibility = View.GONE
        if (com.bumptech.glide.Analytics.isHighPerformance()) {
            // Releasing empties the container first, so the succeed animation is the only PAG view
            // left in it.
            releasePagViews()
            getProgressSucceedPAGView().play()
        } else {
            binding.ivLoadingFinish.visibility = View.VISIBLE
        }
    }

    /**
     * Same as showSucceed, except that succeeded stays false and the partial-success texts and
     * buttons are shown instead of tvGotoProject.
     */
    fun showPartialSucceed() {
        finished = true
        setProgress(1f)
        binding.tvProgressing.visibility = View.INVISIBLE
        binding.tvCancel.visibility = View.GONE
        binding.toGotoProjectPartially.visibility = View.VISIBLE
        binding.tvSuccessPartially.visibility = View.VISIBLE
        binding.retryPartially.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.VISIBLE
        confirmDialog?.dismiss()
        binding.tvProjectIndex.visibility = View.GONE
        binding.tvProgressDesc.visibility = View.GONE
        if (com.bumptech.glide.Analytics.isHighPerformance()) {
            releasePagViews()
            getProgressSucceedPAGView().play()
        } else {
            binding.ivLoadingFinish.visibility = View.VISIBLE
        }
    }

    /**
     * Leaves progress at its last value and hides the percentage text instead of forcing 100%.
     */
    fun showError() {
        finished = true
        binding.tvProgress.visibility = View.INVISIBLE
        binding.tvProgressing.visibility = View.INVISIBLE
        binding.tvCancel.visibility = View.GONE
        binding.tvErrorContent.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.VISIBLE
        binding.tvErrorRetry.visibility = View.VISIBLE
        confirmDialog?.dismiss()
        binding.tvProjectIndex.visibility = View.GONE
        binding.tvProgressDesc.visibility = View.GONE
        if (com.bumptech.glide.Analytics.isHighPerformance()) {
            // No release happens first, so the error PAG view is added to the container on top of
            // any progress view already there.
            getProgressErrorPAGView().play()
        } else {
            binding.ivLoadingErrorBg.visibility = View.VISIBLE
            binding.ivLoadingErrorContent.visibility = View.VISIBLE
        }
    }

    fun setProjectIndex(index: String) {
        binding.tvProjectIndex.text = index
    }

    /**
     * Each cached holder is released and its field nulled, so the getters build fresh holders
     * afterwards; the container is then emptied.
     */
    fun releasePagViews() {
        progressPagView?.release()
        progressPagView = null
        progressSucceedPagView?.release()
        progressSucceedPagView = null
        progressErrorPagView?.release()
        progressErrorPagView = null
        binding.flPAGContainer.removeAllViews()
    }

    /**
     * After detaching, the PAG fields are null, so a later setProgress on the PAG path would
     * create and add a new progress view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rotateAnimator?.cancel()
        rotateAnimator = null
        releasePagViews()
    }

    /**
     * Set only by showSucceed.
     */
    var succeeded = false
    /**
     * Set by every end-state method: showSucceed, showPartialSucceed and showError.
     */
    @JvmField
    var finished = false
}
