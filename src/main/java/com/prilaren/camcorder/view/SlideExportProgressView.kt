/*
 * Overlay that shows a slide export in progress as a PAG animation with a percentage label, then
 * switches to a success or an error state, each with its own animation. The constructor runs
 * slideConfig on a new SlideCallbacks, so the caller's pause and resume hooks are fixed once the
 * view is built. Each animation view is created lazily by its getter, and showError and
 * showSucceed call clearPags first, so that state's animation is the only child of flPAGContainer.
 * The cancel and retry buttons leave through startFadeOut, which fades for 200 ms and then has
 * SlideExportRunnable detach the view from its parent.
 */
package com.prilaren.camcorder.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnoza.oldreel.dv.cn.R
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.camerakit.frag.SlideExportConfigLambda
import com.prilaren.camcorder.databinding.ViewSlideExportProgressBinding
import com.prilaren.camcorder.dialog.ConfirmDialog
import com.prilaren.utils.ScreenUtils
import pag.PagHolderView
import java.util.Locale

class SlideExportProgressView @JvmOverloads constructor(context: Context, slideConfig: SlideExportConfigLambda) : ConstraintLayout(
    context,
    null,
    0,
    0
) {

    val binding: ViewSlideExportProgressBinding
    @JvmField
    val callbacks : SlideCallbacks

    var succeedPAG: PagHolderView? = null
    var errorPAG: PagHolderView? = null
    var progressPAG: PagHolderView? = null
    var pagCallback: EmptyAnimatorListener? = null

    /**
     * Set by showError and showSucceed; the runnable posted for 2000 ms later checks it, so the
     * cancel link does not appear after the export has ended.
     */
    var finished = false
    @JvmField
    var cancelDialog: ConfirmDialog? = null

    private val progressPAGPath get() = "assets://" + "pag/slide/slide.pag"
    /**
     * Created on first read: it adds a full-size PagHolderView to flPAGContainer, attaches the
     * current pagCallback, and loads the progress asset; later reads return the same view until
     * clearPags nulls the field.
     */
    private val progressPAGView: PagHolderView
        get() {
            if (progressPAG == null) {
                progressPAG = PagHolderView(context).also { pagView ->
                    val lp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    binding.flPAGContainer.addView(pagView, lp)
                    pagView.setCallback(pagCallback)
                    pagView.load(progressPAGPath, -1)
                }
            }
            return progressPAG!!
        }


    private val progressSucceedPAGPath get() = "assets://" + "pag/slide/slide_done.pag"
    /**
     * Same lazy pattern for the success animation, but with no callback attached.
     */
    private val progressSucceedPAGView: PagHolderView
        get() {
            if (succeedPAG == null) {
                succeedPAG = PagHolderView(context).also { pagView ->
                    val lp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    binding.flPAGContainer.addView(pagView, lp)
                    pagView.load(progressSucceedPAGPath, -1)
                }
            }
            return succeedPAG!!
        }
    private val progressErrorPAGPath get() = "assets://" + "pag/slide/slide_fail.pag"
    private val progressErrorPAGView: PagHolderView
        get() {
            if (errorPAG == null) {
                errorPAG = PagHolderView(context).also { pagView ->
                    val lp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    binding.flPAGContainer.addView(pagView, lp)
                    pagView.load(progressErrorPAGPath, 1)
                }
            }
            return errorPAG!!
        }

    init {
        val root =
            LayoutInflater.from(context).inflate(R.layout.view_slide_export_progress, this, false)
        addView(root)
        binding = ViewSlideExportProgressBinding.bind(root)
        val slide =  SlideCallbacks()
        slideConfig.invoke(slide)
        callbacks = slide
        tag = "SlideExportProgressView"

        ScreenUtils.getWidthRatio()

        // Scales each label by the screen width ratio; textSize is already in pixels, so a 14 px
        // label at ratio 1.2 becomes 16.8 px, and COMPLEX_UNIT_PX prevents a second density
        // scaling.
        arrayOf(
            binding.tvProgress,
            binding.tvProgressing,
            binding.tvCancel,
            binding.tvGotoProject,
            binding.tvErrorRetry
        ).forEach {
            val size = it.textSize
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                size * ScreenUtils.getWidthRatio()
            )

            // All four paddings are scaled with the same ratio through GlDrawSteps.scaledSize.
            it.setPadding(
                GlDrawSteps.scaledSize(it.paddingLeft, ScreenUtils.getWidthRatio()),
                GlDrawSteps.scaledSize(it.paddingTop, ScreenUtils.getWidthRatio()),
                GlDrawSteps.scaledSize(it.paddingRight, ScreenUtils.getWidthRatio()),
                GlDrawSteps.scaledSize(it.paddingBottom, ScreenUtils.getWidthRatio()),
            )
        }

        // The progress animation starts at once, while the cancel link stays hidden until token 0
        // runs 2000 ms later and finds the export still unfinished.
        progressPAGView.play()
        binding.root.postDelayed(SlideExportRunnable(this,0), 2000)
        // Cancelling asks first; the dialog's buttons drive SlideExportClickListener.
        binding.tvCancel.setOnClickListener {
            // Taps that isFastClick(300L) flags are ignored, so rapid tapping does not stack
            // confirmation dialogs.
            if (!retrofit2.ClickGuard.INSTANCE.isFastClick(300L)) {
                cancelDialog = ConfirmDialog(context, SlideConfirmDialogInit(this)).also { it.show() }
            }
        }
        // 播放失败界面点击重试和取消
        AppHelpers.setThrottledClickListener(binding.btnCancel, SlideCancelClickListener(this))
        // Retry fades out and then runs resumeCallback; btnCancel, which shows in both the error
        // and success states, fades out and runs pauseCallback.
        AppHelpers.setThrottledClickListener(binding.tvErrorRetry, SlideRetryClickListener(this))
        pagCallback = EmptyAnimatorListener(1)

    }

    /**
     * Fades alpha from 1 to 0 over 200 ms and posts token 1 with the same delay, so the view is
     * hidden and detached as the fade ends.
     */
    fun startFadeOut() {

        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 200
        }.start()

        postDelayed(SlideExportRunnable(this,1), 200)
    }

    /**
     * Sets finished to block the delayed cancel reveal, hides the percent label but keeps its
     * space, collapses cancel and its divider, and shows retry and btnCancel.
     */
    fun showError() {
        finished = true

        binding.tvProgressing.text =
            CamApp.appHolder.appContext.getString(R.string.dialog_process_error)
        binding.tvProgress.visibility = View.INVISIBLE
        binding.tvCancel.visibility = View.GONE
        binding.cancelLineView.visibility = View.GONE
        binding.tvErrorRetry.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.VISIBLE

        // Clearing first removes the progress view, so the error animation is the only child of
        // the container.
        clearPags()
        progressErrorPAGView.play()
    }

    /**
     * progress is a fraction: 0.456 becomes 45.6, toInt truncates it to 45, and the label reads
     * 45%. Locale.US keeps the digits ASCII. context must be an Activity or the cast throws, and
     * the update is skipped once the activity is finishing or destroyed.
     */
    fun updateProgress(progress: Float) {
        val activity = context as Activity
        if (activity.isFinishing || activity.isDestroyed) return

        binding.tvProgress.text = String.format(Locale.US, "%d%%", (progress * 100).toInt())
        binding.tvProgressing.visibility = View.VISIBLE
        binding.tvProgressing.text =
            CamApp.appHolder.appContext.getString(R.string.dialog_progress_ing)

    }

    fun showSucceed() {
        finished = true

        // Writes 100% unless the activity is finishing; the state switch below runs either way.
        updateProgress(1f)
        binding.tvProgressing.text =
            CamApp.appHolder.appContext.getString(R.string.dialog_progress_ing)
        binding.tvProgressing.visibility = View.INVISIBLE
        binding.tvCancel.visibility = View.GONE
        binding.cancelLineView.visibility = View.GONE
        binding.tvGotoProject.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.VISIBLE

        // Closes any open cancel prompt, so cancel cannot be confirmed after the export succeeded.
        cancelDialog?.dismiss()

        clearPags()
        progressSucceedPAGView.play()
    }

    /**
     * Releases each PAG view that exists, nulls the fields so the getters build fresh views next
     * time, and empties the container; a repeated call finds only nulls and an empty container.
     */
    fun clearPags() {
        progressPAG?.release()
        progressPAG = null
        succeedPAG?.release()
        succeedPAG = null
        errorPAG?.release()
        errorPAG = null
        binding.flPAGContainer.removeAllViews()
    }

    /**
     * Runs when the view leaves the window, including after the token 1 removal, so the dialog and
     * animations do not outlive the overlay.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelDialog?.dismiss()
        clearPags()
    }
}
