/*
 * Share sheet that slides up when its view is created and slides down again in slideOut; its
 * buttons and background forward clicks to ShareDialogClickListener under codes 0 to 3. Only one
 * ObjectAnimator is kept in animator, and each new animation cancels the previous one, so two
 * animations never drive translationY together. renderShareImage draws a separate layout offscreen
 * into a bitmap and passes that bitmap to a background task.
 */
package com.prilaren.camcorder.setting

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.FrameLayout
import com.prilaren.camcorder.activity.AnimationEndListener
import com.prilaren.camcorder.camerakit.videocapture.TaskRunnable
import com.prilaren.camcorder.camerakit.view.CameraTouchListener
import com.prilaren.camcorder.databinding.DialogShareBinding
import com.prilaren.camcorder.databinding.ViewSettingShareImageToSaveBinding
import com.prilaren.camcorder.helper.toRoundedInt
import com.prilaren.utils.ThreadUtil

class ShareDialog : BaseDialogFragment() {

    lateinit var binding: DialogShareBinding

    private var interpolator: Interpolator? = null
    /**
     * Loads the fast-out-slow-in interpolator once per dialog instance and reuses it after that;
     * the first access needs the dialog attached, because requireContext throws otherwise.
     */
    private val defaultInterpolator: Interpolator
        get() {
            if (interpolator == null) {
                interpolator = AnimationUtils.loadInterpolator(
                    requireContext(),
                    androidx.appcompat.R.interpolator.fast_out_slow_in
                )
            }
            return interpolator!!
        }

    fun getInterpolator(): Interpolator = defaultInterpolator
    @JvmField var animator: ObjectAnimator? = null
    @JvmField var downY = -1f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogShareBinding.inflate(inflater, container, false)

        com.bumptech.glide.Analytics.logSetting("设置页_分享应用")

        animator?.cancel()
        // The sheet starts below its resting place, offset by 500 passed through toRoundedInt, and
        // slides up to translationY 0 over 300 ms.
        animator = ObjectAnimator.ofFloat(binding.sheet, "translationY", 500.toRoundedInt().toFloat(), 0f).apply {
            duration = 300
            interpolator = defaultInterpolator
            start()
        }

        binding.sheet.setOnTouchListener(CameraTouchListener(this@ShareDialog, 6))

        binding.imgSave.setOnClickListener(ShareDialogClickListener(this@ShareDialog, 0))
        binding.imgShare.setOnClickListener(ShareDialogClickListener(this@ShareDialog, 1))
        binding.root.setOnClickListener(ShareDialogClickListener(this@ShareDialog, 2))
        binding.menuBack.setOnClickListener(ShareDialogClickListener(this@ShareDialog, 3))
        return binding.root
    }

    fun renderShareImage(){
        val shareBinding = ViewSettingShareImageToSaveBinding.inflate(LayoutInflater.from(context))
        val content = shareBinding.root

        val container = FrameLayout(requireContext())
        // The image is a fixed 640 by 850 pixel bitmap, so in ARGB_8888 it takes 640 × 850 × 4 =
        // 2,176,000 bytes.
        val width = 640
        val height = 850

        // The content is never attached to a window, so it is measured and laid out by hand before
        // drawing; without layout it would have zero size and draw nothing.
        container.addView(content, ViewGroup.LayoutParams(width, height))
        container.measure(width, height)
        container.layout(0, 0, width, height)

        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).let { bitmap ->
            Canvas(bitmap).apply {
                drawColor(Color.WHITE)
                content.draw(this)
            }
            ThreadUtil.runOnBackground(TaskRunnable(7, bitmap, this@ShareDialog))
        }


    }

    fun slideOut() {
        animator?.cancel()
        // The animation starts from the current translationY, so a sheet that was already dragged
        // partway continues from there down to an offset equal to its own height.
        animator = ObjectAnimator.ofFloat(binding.sheet, "translationY", binding.sheet.translationY, binding.sheet.height.toFloat()).apply {
            duration = 300
            interpolator = defaultInterpolator
            addListener(AnimationEndListener(this@ShareDialog, 4))
            start()
        }
    }

    override fun onResume() {
        super.onResume()
        applyImmersiveFlags()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are removed before cancelling, because cancel would otherwise still fire the
        // end callback after the view is gone.
        animator?.removeAllListeners()
        animator?.cancel()
    }

}
