/*
 * Shows a paged preview of cameras with a thumbnail pager that follows it, plus a row of action
 * buttons chosen for each page from purchase, trial and unlock state. onCreateView inflates one of
 * two layouts into a shared binding. onViewCreated wires the clicks, sizes the pager and starts
 * coroutines on the view lifecycle that collect discount time, purchase state and trail write
 * times. Page changes reach updateCameraState, which picks the visible groups; useCurrentCamera
 * hands the chosen id to the view model. The preview player is played and paused by lifecycle and
 * navigation events and released in onDestroy.
 */
package com.prilaren.camcorder.update

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.databinding.DialogCameraUpdateBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.update.CameraInfo
import com.prilaren.camcorder.purchase.DiscountCountdownVM
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import com.prilaren.utils.ScreenUtils
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.refund.FileUtils

class CameraUpdateDialog : BaseFragment() {

    lateinit var binding: DialogCameraUpdateBinding

    /**
     * Built on first access; every later read of previewAdapter returns the same instance, so the
     * player played, paused and released below is one object.
     */
    private val previewAdapterLazy = lazy(PreviewAdapterFactory(this))
    val previewAdapter: CameraUpdatePreviewAdapter get() = previewAdapterLazy.value
    /**
     * Public so RecyclerPageCallback can move the dot selection along with the preview pager.
     */
    val dotAdapterLazy = lazy(DotAdapterFactory(this))
    val thumbAdapterLazy = lazy(ThumbAdapterFactory(this))

    val cameraUpdateViewModel: CameraUpdateVM by viewModels()
    val discountViewModel: DiscountCountdownVM by activityViewModels()

    /**
     * Shown as the total in the index label; the index and dots show only when it is above 1, and
     * at 0 or 1 they hide.
     */
    var pageCount = 0
    /**
     * While non-null, useCurrentCamera does nothing and the loading indicator shows only on the
     * page whose camera id matches it.
     */
    var pendingCameraId: String? = null
    @JvmField
    var wentToPurchase = false
    /**
     * Resumes preview playback on every destination change of the nav controller; added at the end
     * of onViewCreated and removed in onDestroyView so each view registers it once.
     */
    private val destinationListener = NavController.OnDestinationChangedListener { _, _, _ ->
        previewAdapter.player.play()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Analytics.logNewCamera("上新_相机")
        // Both layouts bind to the same DialogCameraUpdateBinding, so each must hold every view id
        // the binding uses; when isShortScreen is false the short layout is inflated.
        val rootView = if (!ScreenUtils.isShortScreen) {
            inflater.inflate(R.layout.dialog_camera_update_short, container, false).also {
                binding = DialogCameraUpdateBinding.bind(it)
            }
        } else {
            inflater.inflate(R.layout.dialog_camera_update, container, false).also {
                binding = DialogCameraUpdateBinding.bind(it)
            }
        }
        return rootView
    }

    override fun onDestroy() {
        // The selection is reset to -1 first, so the adapter treats no page as selected before its
        // player is released.
        previewAdapter.selectedPosition = -1
        previewAdapter.releasePlayer()
        previewAdapter.player.release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        findNavController().removeOnDestinationChangedListener(destinationListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same check as in onCreateView: when the short layout was inflated, the top spacer
        // collapses to 1px.
        if (!ScreenUtils.isShortScreen) {
            binding.run {
                topMargin.layoutParams = topMargin.layoutParams.apply {
                    height = 1
                }
            }
        }

        binding.run {
            AppHelpers.setThrottledClickListener(btnClose) {
                // navigateUp returns false when there is nothing to pop, so the host activity is
                // finished instead.
                if (!findNavController().navigateUp()) {
                    requireActivity().finish()
                }
            }
            AppHelpers.setThrottledClickListener(tryNow) {
                // Only this button passes false, so it is the only path that logs the usage event.
                useCurrentCamera(false)
            }
            AppHelpers.setThrottledClickListener(unlockNow) {
                NavControllerUtils.navigateToDirections(findNavController(), CameraUpdateDialogDirections.actionCameraUpdateDialogToNavPurchase())
            }
            AppHelpers.setThrottledClickListener(locked) {
                useCurrentCamera(true)
            }
        }

        // preview pager height follows the page width
        binding.previewPager.run {
            // Example: with a 1080px screen, a 120px horizontalMargin and a 51px verticalOffset,
            // the page is 840px wide and the pager 840 / 1.25 + 51 = 723px tall.
            layoutParams = layoutParams.apply {
                height = ((ScreenUtils.screenWidth - horizontalMargin * 2) / 1.25f + verticalOffset).toInt()
            }
        }

        binding.run {
            FileUtils.postAutoSize(tagBenefitText, 15)
        }

        // Uses pageCount as it stands when the view is created; the launched coroutine repeats the
        // check after bindConfig returns.
        binding.cameraCurIndex.isVisible = pageCount > 1
        binding.dotRec.isVisible = pageCount > 1

        // background image setting
        val imageFile = File(requireContext().cacheDir, "tmp/update_bg.jpg")
        Glide.with(requireContext())
            .load(imageFile)
            .into(binding.blurBg)

        // state processing
        viewLifecycleOwner.lifecycleScope.launch {
            // Visibility is rechecked after this suspending call returns; the thumb pager is only
            // ever hidden here, never shown again.
            bindConfig(this@CameraUpdateDialog)
            binding.cameraCurIndex.isVisible = pageCount > 1
            binding.dotRec.isVisible = pageCount > 1
            if (pageCount <= 1) {
                binding.thumbPager.isVisible = false
            }
        }

        // Tied to the view lifecycle, so playback stops when the fragment pauses and restarts when
        // it resumes.
        viewLifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    previewAdapter.player.play()
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    previewAdapter.player.pause()
                }
            }
        )

        val scope = viewLifecycleOwner.lifecycleScope

        // update camera
        scope.launch {
            updateCamera(this@CameraUpdateDialog)
        }

        // discount config
        scope.launch {
            discountViewModel.remainingTime.collectLatest {
                // INVISIBLE keeps the price views' layout space, so the buttons do not shift when
                // the discount ends at zero or below.
                binding.originPrice.visibility = if (it <= 0L) View.INVISIBLE else View.VISIBLE
                binding.tagBenefit.visibility = if (it <= 0L) View.INVISIBLE else View.VISIBLE
                binding.originalPerYear.visibility = if (it <= 0L) View.INVISIBLE else View.VISIBLE
            }
        }
        scope.launch { observeDiscountCountdown(this@CameraUpdateDialog) }

        // purchase state
        scope.launch {
            PurchaseManager3.INSTANCE.stateFlow
                .collectLatest {
                    // updateCameraState indexes the camera list, so a purchase change is ignored
                    // until the list has items.
                    if (previewAdapter.cameras.isEmpty()) return@collectLatest
                    updateCameraState(binding.previewPager.currentItem)
                }
        }

        // collect preference flow
        scope.launch {
            TrailManager.trailWriteTimeFlow.collect {
                // Each emission re-evaluates the loading indicator, but only while a request is
                // pending and the list is non-empty.
                val requestedId = pendingCameraId ?: return@collect
                val cameras = previewAdapter.cameras
                if (cameras.isEmpty()) return@collect
                setLoadingVisible(cameras[binding.previewPager.currentItem].id == requestedId)
            }
        }

        findNavController().addOnDestinationChangedListener(destinationListener)
    }

    /**
     * pageIndex only feeds the label, while the camera comes from previewPager.currentItem, so the
     * list must be non-empty and currentItem in range. Example: pageIndex 2 with pageCount 5 gives
     * "(3/5)" with the 3 tinted.
     */
    fun updateCameraState(pageIndex: Int) {
        binding.cameraCurIndex.text = buildSpannedString {
            append('(')
            color(0xFFA3DBFE.toInt()) {
                append("${pageIndex + 1}")
            }
            append('/')
            append(pageCount.toString())
            append(')')
        }

        val cameras = previewAdapter.cameras
        val cameraInfo = cameras[binding.previewPager.currentItem]
        val cameraId = cameraInfo.id
        val cameraItem = CameraManager.getCameraById(cameraId)

        // assemble view
        val purchaseState = PurchaseManager3.INSTANCE

        // trail adaption
        val trailFree = !purchaseState.isProUser()
                && TrialManager.hasTrial(cameraItem.id)

        // Despite its name, isPro means the camera is locked behind purchase: a non-pro user, a
        // pro camera and no trial. Example: a non-pro user on a pro camera without a trial sees
        // only purchaseGroup.
        val isPro = !purchaseState.isProUser()
                && cameraItem.pro
                && !trailFree

        // Not exclusive with trailFree: a camera with a trial that also needs recording to unlock
        // shows both groups.
        val isUnlockNow = !isPro
                && cameraItem.recordToUnlock
                && !AnalogCameraUnlocks.isUnlocked(cameraItem)

        val isTryNow = !isPro && !isUnlockNow && !trailFree

        binding.run {
            trailGroup.isVisible = trailFree
            tryNowGroup.isVisible = isTryNow
            lockedGroup.isVisible = isUnlockNow
            purchaseGroup.isVisible = isPro
        }

        // The countdown restarts only while the discount period is still running.
        if (discountViewModel.remainingTime.value > 0L) {
            discountViewModel.restartCountdown()
        }

        // These stay hidden after each page change until the remainingTime collector in
        // onViewCreated emits a positive value again.
        binding.tagBenefit.visibility = View.INVISIBLE
        binding.originPrice.visibility = View.INVISIBLE
        binding.originalPerYear.visibility = View.INVISIBLE

        // Used only in the analytics event name built in the tvVipUnrestrictedUse listener below.
        var daySuffix = "共"
        if (TrialManager.canUpdate(cameraId)) {
            daySuffix = "日"
        }

        // Trail process
        if (trailFree) {
            // Any non-zero remaining count, negative included, styles the trail button as a start
            // button that opens the camera; zero styles it as unlimited use with the VIP icon and
            // opens purchase.
            val needStartTrailing = TrailManager.remainingTimes(cameraItem.id) != 0

            if (needStartTrailing) {
                binding.trail.background =
                    resources.getDrawable(R.drawable.shape_bg_f47b5f_r4, null)
                binding.trailText.text = getString(R.string.start_experiencing)
                binding.trailText.setTextColor(Color.parseColor("#FFFFFF"))
                binding.tvVipUnrestrictedUse.setTextColor(Color.parseColor("#F47B5F"))
                binding.trailVipIcon.isVisible = false
                // Listeners are replaced on every call, so each captures the state of the page
                // currently shown.
                binding.trail.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        useCurrentCamera(true)
                    }
                })
            } else {
                binding.trail.background =
                    resources.getDrawable(R.drawable.shape_bg_ffdc95_r4, null)
                binding.trailText.text = getString(R.string.unlimited_use)
                binding.trailText.setTextColor(Color.parseColor("#804E11"))
                binding.tvVipUnrestrictedUse.setTextColor(Color.parseColor("#FFDC95"))
                binding.trailVipIcon.isVisible = true
                binding.trail.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        NavControllerUtils.navigateToDirections(findNavController(), CameraUpdateDialogDirections.actionCameraUpdateDialogToNavPurchase())
                    }
                })
            }

            // Mirrors the trail button's action chosen above and adds two analytics events, the
            // second joining daySuffix and the camera id.
            binding.tvVipUnrestrictedUse.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Analytics.logNewCamera("上新_体验_会员")
                    Analytics.logNewCamera("上新_体验_会员$daySuffix" + cameraId)
                    if (needStartTrailing) {
                        useCurrentCamera(true)
                    } else {
                        NavControllerUtils.navigateToDirections(findNavController(), CameraUpdateDialogDirections.actionCameraUpdateDialogToNavPurchase())
                    }
                }
            })
        }

        // requested camera
        pendingCameraId?.let {
            val finished = it == cameraItem.id
            binding.run {
                setLoadingVisible(finished)
            }
        }
    }

    /**
     * Shows or hides ivLoading when tryNowGroup is visible, otherwise trailLoading, so it must run
     * after the group visibility for the current page is set.
     */
    fun setLoadingVisible(visible : Boolean) {
        (if (binding.tryNowGroup.isVisible) binding.ivLoading else binding.trailLoading).isVisible = visible
    }

    fun useCurrentCamera(skipReport: Boolean) {
        // a camera request is already in progress
        if (pendingCameraId != null) return
        // trySend does not suspend; its result is not checked here.
        val cameraId = previewAdapter.cameras[binding.previewPager.currentItem].id
        if (!skipReport) {
            Analytics.logNewCamera("上新_会员_使用$cameraId")
        }
        cameraUpdateViewModel.events.trySend(cameraId)
    }

    /**
     * Logs a generic event and one for the tap source, each also with the camera id, then opens
     * the detail screen if hasGotoDemo is true for this id, else the preview screen, with the same
     * cause tags.
     */
    fun openCamera(info: CameraInfo, fromIcon: Boolean) {
        Analytics.logNewCamera("上新_样图")
        Analytics.logNewCamera("上新_样图" + info.id)
        if (fromIcon) {
            Analytics.logNewCamera("上新_icon_样图")
            Analytics.logNewCamera("上新_icon_样图" + info.id)
        } else {
            Analytics.logNewCamera("上新_视频_样图")
            Analytics.logNewCamera("上新_视频_样图" + info.id)
        }
        if (PopDataPrefs.INSTANCE.hasGotoDemo(info.id)) {
            val controller = findNavController()
            val directions = CameraUpdateDialogDirections
                .actionCameraUpdateDialogToCameraDetailFragment(info.id)
                .setPCause("上新_样图")
                .setPCauseCategory("new_popup")
            NavControllerUtils.navigateToDirections(controller, directions)
        } else {
            val controller = findNavController()
            val directions = CameraUpdateDialogDirections
                .actionCameraUpdateDialogToCameraPreviewFragment(info.id)
                .setPCause("上新_样图")
                .setPCauseCategory("new_popup")
            NavControllerUtils.navigateToDirections(controller, directions)
        }
    }

    /**
     * Connects the preview pager to RecyclerPageCallback, which keeps the thumb pager, the dots
     * and the buttons following the selected page.
     */
    private fun initRecyclerView() {
        binding.previewPager.run {
            adapter = previewAdapter
            setPageTransformer(Transformer())
            registerOnPageChangeCallback(RecyclerPageCallback(this@CameraUpdateDialog, this))
        }

        binding.thumbPager.run {
            adapter = thumbAdapterLazy.value
            setPageTransformer(ThumbTransformer())
        }
    }

    inner class Transformer : ViewPager2.PageTransformer {
        /**
         * position is the page's offset from the centre page and is eased over its absolute value.
         * At range 1 the scale is about 0.884; width / 1.25 is the card height, so the added half
         * of the height lost to scaling keeps the bottom edge in place under a centre pivot, and
         * verticalOffset moves it further down. Example: with a width of 840, 672 * 0.5 * 0.115942
         * ≈ 39px is added on top of verticalOffset.
         */
        override fun transformPage(page: View, position: Float) {
            val range = FileUtils.easeInOutSine(abs(position))
            val width = ScreenUtils.screenWidth - horizontalMargin * 2

            // container
            val container = page.findViewById<View>(R.id.container)
            val scale = 1f - 0.115942f * range
            container.scaleX = scale
            container.scaleY = scale
            container.translationY = range * verticalOffset + width / 1.25f * 0.5f * (1f - scale)
        }

    }

    inner class ThumbTransformer : ViewPager2.PageTransformer {
        /**
         * Fades and lowers pages linearly with distance: at position ±0.5 alpha is 0.5 and
         * translationY is half of pageTranslation.
         */
        override fun transformPage(page: View, position: Float) {
            val direction = abs(position)
            page.alpha = 1f - direction
            page.translationY = pageTranslation * direction
        }
    }

    companion object {
        /**
         * Computed once when the class loads, from the screen metrics at that time.
         */
        @JvmField
        val horizontalMargin = ScreenUtils.dpToPx(40f)
        @JvmField
        val verticalOffset = ScreenUtils.dpToPx(17f)
        @JvmField
        val pageTranslation = ScreenUtils.dpToPx(10f) * ScreenUtils.getWidthRatio()
    }
}
