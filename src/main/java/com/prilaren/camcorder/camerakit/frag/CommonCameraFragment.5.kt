package com.prilaren.camcorder.camerakit.frag

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.databinding.FragmentCommonCameraBinding
import com.prilaren.camcorder.helper.AppUtils
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.skin.SkinCameraWheelConfig
import com.prilaren.camcorder.model.skin.SkinChangeLayoutConfig
import com.prilaren.camcorder.model.skin.SkinCreateImageViewConfig
import com.prilaren.camcorder.model.skin.SkinSetImageConfig
import com.prilaren.camcorder.model.skin.SkinSetSelectorConfig
import com.prilaren.camcorder.model.skin.SkinSetShapeConfig
import com.prilaren.camcorder.model.skin.SkinSetTextConfig
import com.prilaren.camcorder.model.skin.SkinSwitchConfig
import com.prilaren.camcorder.model.skin.SkinTemperatureSeekBarConfig
import com.prilaren.camcorder.skin.SkinConfigRepository
import com.prilaren.camcorder.skin.SkinIconHelper
import com.prilaren.utils.ScreenUtils
import config.ExportPathConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommonCameraFragment : ImageVideoCameraFragment() {

    private lateinit var binding: FragmentCommonCameraBinding

    private var loadJob: Job? = null

    private var startTimeMillis = System.currentTimeMillis()

    private var timerMode = 0

    private val lazyViewModel = lazy {
        CommonCameraButtons(this)
    }
    private lateinit var previewHelper: TransitionListener
    private lateinit var ratioHelper: TransitionListener

    override fun onOrientationChanged(rotation: Int) {
        super.onOrientationChanged(rotation)
        // Rotation only re-picks the ratio when no countdown is running, the camera is not loading
        // and isBusy is true.
        if (!isCounting() && !cameraVM.isLoading.value && cameraVM.isBusy.value) {
            // Auto switch ratio when rotate
            val ratio = cameraVM.selectedRatio
            // Converted to float so the ratio is not cut by integer division; 16:9 gives 1.78 and
            // is swapped, while 1:1 gives 1.0 and is left alone.
            val ratioValue = ratio.w.toFloat() / ratio.h
            if (ratioValue > 1) {
                // swap ratio
                val index = cameraVM.availableRatios.value.indexOfFirst {
                    it.w == ratio.h && it.h == ratio.w
                }.takeIf { it != -1 }
                if (index != null) {
                    // The index is saved before the change is emitted with no explicit ratio.
                    cameraVM.saveLastRatio(index)
                    // let cameraVM to emit ratio change
                    cameraVM.emitRatioChange(null)
                }
            }
        }

        // Runs on every orientation change, whether or not the ratio was swapped.
        uiRotateController.b(rotation)
    }


    override fun setCamera(camera: AnalogCamera) {
        super.setCamera(camera)
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        binding.ivModeLivePhoto.visibility =
            if (cameraVM.portraitState.value == 0 || com.bumptech.glide.e_2.c0() || !camera.supportLiveMode) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        // Both calls run after super.setCamera, so they see the new camera.
        setupRecordAnimator()
        updateModeViews(camera)
    }




    /**
     * Applies the resolved skin's entries in list order; entries whose view is missing or of the
     * wrong type are skipped, and unknown entry types are ignored.
     */
    fun applySkinConfig() {
        val skinId = cameraVM.resolveSkinId()
        val skinConfig: SkinSwitchConfig =
            SkinIconHelper.toSwitchConfig(SkinConfigRepository.getSkinConfig(skinId))
        // With the default skin nothing is changed and no loading cover is shown.
        if (skinConfig == SkinIconHelper.getDefaultConfig()) return

        // No separator is added between the folder and the skin id, while asset names below are
        // joined with "/".
        val baseDir = ExportPathConfig.SKIN_FOLDER + skinConfig.skinId

        // The cover is only shown when this screen is reached from the splash destination; it
        // swallows touches for 2000 ms.
        if (findNavController().currentDestination?.id == R.id.splashFragment) {
            binding.loadingGroup.visibility = View.VISIBLE
            binding.loadingCover.setOnTouchListener(ConsumeTouchListener())
            // Launched in the view lifecycle scope, so it is cancelled with the view and never
            // touches a destroyed binding.
            loadJob = viewLifecycleOwner.lifecycleScope.launch {
                // hide the loading cover again after a while
                delay(2000)

                binding.loadingGroup.visibility = View.GONE
                binding.loadingCover.setOnTouchListener(null)
            }
        }

        // A negative radius leaves the finder clip as it is; zero is still applied.
        if (skinConfig.finderFrameRadius >= 0F) {
            binding.finderFrame.setClipCorner(skinConfig.finderFrameRadius)
        }

        skinConfig.skinSwitchList.forEach { switch ->
            when (switch) {
                is SkinSetShapeConfig -> {
                    val target = viewByName(switch.viewId) ?: return@forEach
                    val gradientDrawable = GradientDrawable()
                    // The radius is rounded to whole pixels, so a fractional value such as 7.6
                    // becomes 8.
                    val roundSize = AppUtils.toRoundedInt(switch.radius)
                    gradientDrawable.cornerRadius = roundSize.toFloat()
                    // Color.parseColor throws IllegalArgumentException on a malformed string,
                    // which stops the remaining entries as well.
                    gradientDrawable.setColor(Color.parseColor(switch.backgroundColor))
                    gradientDrawable.setStroke(
                        AppUtils.toRoundedInt(switch.borderWidth),
                        Color.parseColor(switch.borderColor),
                    )
                    target.background = gradientDrawable
                }

                is SkinSetImageConfig -> {
                    val target = viewByName(switch.viewId) as? ImageView ?: return@forEach
                    // Counts each image entry whose target was found, including the created views
                    // below.
                    timerMode++
                    if (switch.isChange) {
                        // Ensure layoutParams are ConstraintLayout.LayoutParams
                        val layoutParams = ConstraintLayout.LayoutParams(
                            sizeOf(switch.layoutWidth),
                            sizeOf(switch.layoutHeight)
                        ).apply {
                            topToTop = anchorOf(switch.topToTop)
                            bottomToBottom = anchorOf(switch.bottomToBottom)
                            startToStart = anchorOf(switch.startToStart)
                            endToEnd = anchorOf(switch.endToEnd)
                            topToBottom = anchorOf(switch.topToBottom)
                            bottomToTop = anchorOf(switch.bottomToTop)
                            startToEnd = anchorOf(switch.startToEnd)
                            endToStart = anchorOf(switch.endToStart)

                            topMargin = AppUtils.toRoundedInt(switch.marginTop)
                            bottomMargin = AppUtils.toRoundedInt(switch.marginBottom)
                            leftMargin = AppUtils.toRoundedInt(switch.marginStart)
                            rightMargin = AppUtils.toRoundedInt(switch.marginEnd)

                            dimensionRatio = switch.ratio
                            matchConstraintPercentWidth = switch.widthPercent
                            matchConstraintPercentHeight = switch.heightPercent

                            verticalBias = switch.verticalBias
                            horizontalBias = switch.horizontalBias

                            // Comes after the per-side margins, so a non-zero uniform margin
                            // overrides all four of them.
                            if (switch.margin != 0) {
                                val roundedInt = AppUtils.toRoundedInt(switch.margin)
                                setMargins(roundedInt, roundedInt, roundedInt, roundedInt)
                            }
                        }

                        target.layoutParams = layoutParams
                        target.scaleX = switch.scaleX
                        target.scaleY = switch.scaleY
                        target.scaleType = scaleTypeOf(switch.scaleType)
                    }

                    // Short and tall screens use path; other screens prefer shortPath and fall
                    // back to path.
                    val actualConfig = if (ScreenUtils.isShortScreen() || ScreenUtils.isTallScreen()) {
                        switch.path
                    } else {
                        switch.shortPath ?: switch.path
                    }

                    if (switch.isNinePatch) {
                        val path = "$baseDir/$actualConfig"
                        viewLifecycleOwner.lifecycleScope.launch {
                            CommonLoadDrawable(
                                target,
                                path,
                            )
                        }
                    } else {
                        val path = "$baseDir/$actualConfig"
                        val context = CamApp.appContext
                        // The application context ties this load to the app lifecycle rather than
                        // to this fragment.
                        Glide.with(context).load(path)
                            .listener(
                                CameraGlideListener(this@CommonCameraFragment, 1)
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .into(target)
                    }
                }

                is SkinCreateImageViewConfig -> {
                    // Created views need a ConstraintLayout parent so their ConstraintLayout
                    // params take effect.
                    val target = viewByName(switch.parentView) as? ConstraintLayout ?: return@forEach
                    val behindView = viewByName(switch.behindView)

                    timerMode++
                    val createView = ImageView(requireContext()).apply {
                        // A generated id does not clash with resource ids already in the layout.
                        this.id = View.generateViewId()
                        // Ensure layoutParams are ConstraintLayout.LayoutParams
                        val layoutParams = ConstraintLayout.LayoutParams(
                            sizeOf(switch.layoutWidth),
                            sizeOf(switch.layoutHeight)
                        ).apply {
                            topToTop = anchorOf(switch.topToTop)
                            bottomToBottom = anchorOf(switch.bottomToBottom)
                            startToStart = anchorOf(switch.startToStart)
                            endToEnd = anchorOf(switch.endToEnd)
                            topToBottom = anchorOf(switch.topToBottom)
                            bottomToTop = anchorOf(switch.bottomToTop)
                            startToEnd = anchorOf(switch.startToEnd)
                            endToStart = anchorOf(switch.endToStart)

                            topMargin = AppUtils.toRoundedInt(switch.marginTop)
                            bottomMargin = AppUtils.toRoundedInt(switch.marginBottom)
                            leftMargin = AppUtils.toRoundedInt(switch.marginStart)
                            rightMargin = AppUtils.toRoundedInt(switch.marginEnd)

                            dimensionRatio = switch.ratio
                            matchConstraintPercentWidth = switch.widthPercent
                            matchConstraintPercentHeight = switch.heightPercent

                            verticalBias = switch.verticalBias
                            horizontalBias = switch.horizontalBias

                            if (switch.margin != 0) {
                                val roundedInt = AppUtils.toRoundedInt(switch.margin)
                                setMargins(roundedInt, roundedInt, roundedInt, roundedInt)
                            }
                        }

                        this.layoutParams = layoutParams
                        this.scaleX = switch.scaleX
                        this.scaleY = switch.scaleY
                        this.scaleType = scaleTypeOf(switch.scaleType)
                    }
                    // Inserting at the behind view's index draws the new view beneath it; when
                    // that view is not a child of the parent, indexOfChild returns -1 and addView
                    // appends to the end.
                    behindView?.let {
                        target.addView(createView, target.indexOfChild(behindView))
                    } ?: target.addView(createView)

                    if (switch.isNinePatch) {
                        val path = "$baseDir/${switch.path}"
                        viewLifecycleOwner.lifecycleScope.launch {
                            CommonLoadDrawable(
                                createView,
                                path,
                            )
                        }
                    } else {
                        val path = "$baseDir/${switch.path}"
                        val context = CamApp.appContext
                        Glide.with(context).load(path)
                            .listener(
                                CameraGlideListener(this@CommonCameraFragment, 0)
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .into(createView)
                    }
                }

                is SkinChangeLayoutConfig -> {
                    // Unlike the image entries, this one keeps the view's scale type.
                    val target = viewByName(switch.viewId) ?: return@forEach
                    // Ensure layoutParams are ConstraintLayout.LayoutParams
                    val layoutParams = ConstraintLayout.LayoutParams(
                        sizeOf(switch.layoutWidth),
                        sizeOf(switch.layoutHeight)
                    ).apply {
                        topToTop = anchorOf(switch.topToTop)
                        bottomToBottom = anchorOf(switch.bottomToBottom)
                        startToStart = anchorOf(switch.startToStart)
                        endToEnd = anchorOf(switch.endToEnd)
                        topToBottom = anchorOf(switch.topToBottom)
                        bottomToTop = anchorOf(switch.bottomToTop)
                        startToEnd = anchorOf(switch.startToEnd)
                        endToStart = anchorOf(switch.endToStart)

                        topMargin = AppUtils.toRoundedInt(switch.marginTop)
                        bottomMargin = AppUtils.toRoundedInt(switch.marginBottom)
                        leftMargin = AppUtils.toRoundedInt(switch.marginStart)
                        rightMargin = AppUtils.toRoundedInt(switch.marginEnd)

                        dimensionRatio = switch.ratio
                        matchConstraintPercentWidth = switch.widthPercent
                        matchConstraintPercentHeight = switch.heightPercent

                        verticalBias = switch.verticalBias
                        horizontalBias = switch.horizontalBias

                        if (switch.margin != 0) {
                            val roundedInt = AppUtils.toRoundedInt(switch.margin)
                            setMargins(roundedInt, roundedInt, roundedInt, roundedInt)
                        }
                    }

                    target.layoutParams = layoutParams
                    target.scaleX = switch.scaleX
                    target.scaleY = switch.scaleY
                }

                is SkinSetSelectorConfig -> {
                    val target = viewByName(switch.viewId) as? ImageView ?: return@forEach
                    viewLifecycleOwner.lifecycleScope.launch {
                        LoadSelectorDrawable(target, baseDir, switch)
                    }
                }

                is SkinSetTextConfig -> {
                    val target = viewByName(switch.viewId) ?: return@forEach
                    // The two arrays differ only in whether the last pair is (0, 1) or (1, 0).
                    val colors = if (switch.isVertical) {
                        floatArrayOf(0f, 0f, 0f, 1f)
                    } else {
                        floatArrayOf(0f, 0f, 1f, 0f)
                    }
                    if (switch.isGradient && target is TextView) {
                        // the gradient needs the laid-out size of the text view
                        target.post {
                            applyTextGradient(colors, target, switch)
                        }
                    } else if (target is TextView) {
                        switch.textColor?.let {
                            target.setTextColor(Color.parseColor(it))
                        }
                        switch.textSize?.let {
                            // The size is cut to a whole number before being applied in sp, so
                            // 14.7 becomes 14.
                            target.textSize = it.toInt().toFloat()
                        }
                    }
                }

                is SkinCameraWheelConfig -> {
                    val target = binding.cameraWheel
                    switch.longIntervalColor?.let {
                        target.majorTickColor = Color.parseColor(it)
                    }
                    switch.shortIntervalColor?.let {
                        target.minorTickColor = Color.parseColor(it)
                    }
                }

                is SkinTemperatureSeekBarConfig -> {
                    val target = binding.temperatureSeekbar
                    // From here on, binding means the seek bar's own binding, not the fragment's.
                    val binding = target.binding
                    switch.textBgColor?.let {
                        val backgroundView = binding.textBg
                        val background = GradientDrawable()
                        // A fixed 15 is passed through the same rounding as the skin values.
                        background.cornerRadius = AppUtils.toRoundedInt(15).toFloat()
                        background.setColor(Color.parseColor(switch.textBgColor))
                        backgroundView.background = background
                    }
                    // auto button
                    if (switch.autoBtnSelected != null && switch.autoBtn != null) {
                        fun createResDrawable(
                            fileName: String?,
                        ): Drawable? {
                            val path = "$baseDir/$fileName"
                            // Returns null when the file is missing or cannot be decoded, leaving
                            // that state without an image.
                            return Drawable.createFromPath(path)
                        }
                        val view = binding.autoBtn
                        view.setImageDrawable(StateListDrawable().apply {
                            // The selected state must come first: StateListDrawable uses the first
                            // matching state, and the empty set that follows matches any state.
                            addState(
                                intArrayOf(android.R.attr.state_selected),
                                createResDrawable(switch.autoBtnSelected)
                            )
                            addState(
                                intArrayOf(),
                                createResDrawable(switch.autoBtn)
                            )
                        })
                    }
                    // bar background
                    switch.barBg?.let {
                        val bar = binding.barBg
                        // These loads are tied to the seek bar's context, unlike the
                        // application-context loads above.
                        Glide.with(target.context)
                            .load("$baseDir/$it")
                            .into(bar)
                    }
                    // slider
                    switch.slider?.let {
                        val slider = binding.slider

                        Glide.with(target.context)
                            .load("$baseDir/$it")
                            .into(slider)
                    }
                    // back button
                    switch.backBtn?.let {
                        val icon = binding.backBtn
                        Glide.with(target.context)
                            .load("$baseDir/$it")
                            .into(icon)
                    }

                    // The inner target is the bar background; the cast throws ClassCastException
                    // when its parent is not a ConstraintLayout.
                    run {
                        val target = binding.barBg
                        val layoutParams = target.layoutParams as ConstraintLayout.LayoutParams
                        switch.marginHorizontal?.let {
                            // The margin is truncated toward zero, so 12.9 gives 12, and the same
                            // value goes to both the start and end sides.
                            val margin = it.toInt()
                            layoutParams.marginStart = margin
                            layoutParams.marginEnd = margin
                        }
                        // Setting the params again requests a new layout with the changed margins.
                        target.layoutParams = layoutParams
                    }
                    // This is the seek bar itself, since the inner target ended with the run
                    // block.
                    target.invalidate()
                }

                else -> {}
            }
        }
    }


}
