/*
 * Shows a pager of newly added frames, each page offering a purchase, try-now or locked state for
 * that frame and its camera. Opening the view starts coroutines on the view lifecycle scope that
 * load the frame list, build the pager and keep repainting the current page whenever goods or
 * purchase state change. The current page index is shared through previewAdapter.previewCount,
 * which PageChangeCallback writes and the purchase collectors read. The preview player follows the
 * view's resume and pause and is released when the fragment is destroyed.
 */
package com.prilaren.camcorder.update.frame

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.activity.camera.DestinationChangeListener
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.databinding.DialogFrameUpdateBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo
import com.prilaren.camcorder.purchase.DiscountCountdownVM
import com.prilaren.camcorder.purchase.PurchaseManager
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.utils.ScreenUtils
import app.download.DownloadStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.refund.FileUtils

class FrameUpdateDialogOld : BaseFragment() {
    lateinit var binding: DialogFrameUpdateBinding
    /**
     * Its selectIndex is set by showPage to mark the current page.
     */
    val dotAdapter by lazy(OldDialogDotAdapterLambda(this))
    /**
     * Stays 0 until bindFrameConfig has loaded the list; the purchase collectors skip repainting
     * while it is 0.
     */
    var pageCount = 0
    /**
     * Scoped to the activity, so the countdown state outlives this fragment.
     */
    val discountVm by activityViewModels<DiscountCountdownVM>()

    @JvmField
    var isLoaded = false
    var selectedInfo: FrameUpdateInfo? = null
    var lastPosition = 0

    /**
     * Replaced once by bindFrameConfig; showPage and PageChangeCallback index into it with
     * getOrNull, so an out-of-range index does nothing.
     */
    var frameUpdates = listOf<FrameUpdateInfo>()
    val previewAdapter by lazy(PreviewAdapterFactory(this))

    private var destinationListener = DestinationChangeListener(this, 11)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        com.bumptech.glide.Analytics.logFrameUpdate("边框上新_进入")
        // Both layouts are bound through the same binding class, so they must define the same view
        // ids.
        if (!ScreenUtils.isShortScreen) {
            binding = DialogFrameUpdateBinding.bind(inflater.inflate(R.layout.dialog_frame_update_short, container, false))
            return binding.root
        } else {
            binding = DialogFrameUpdateBinding.bind(inflater.inflate(R.layout.dialog_frame_update, container, false))
            return binding.root
        }
    }

    override fun onDestroy() {
        // Releases both the preview and its player in onDestroy, after the view and its lifecycle
        // observer are gone.
        previewAdapter.run { releasePreview(); player.release() }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Pairs with the listener added at the end of onViewCreated, so each view instance
        // registers it once.
        findNavController().removeOnDestinationChangedListener(destinationListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppHelpers.setThrottledClickListener(binding.btnClose) { findNavController().popBackStack() }
        AppHelpers.setThrottledClickListener(binding.tryNow) {
        }
        AppHelpers.setThrottledClickListener(binding.unlockNow) {
        }
        AppHelpers.setThrottledClickListener(binding.locked) { findNavController().popBackStack() }

        FileUtils.postAutoSize(binding.tagBenefitText, 15)

        // Ties playback to the view lifecycle: playing while resumed, paused otherwise.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                previewAdapter.player.play()
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                previewAdapter.player.pause()
            }
        })

        // All jobs run in the view lifecycle scope and are cancelled when the view is destroyed;
        // the collectors never complete on their own.
        viewLifecycleOwner.lifecycleScope.launch { observePurchaseState() }
        viewLifecycleOwner.lifecycleScope.launch { setupDiscountCountdown() }
        viewLifecycleOwner.lifecycleScope.launch { bindFrameConfig() }
        viewLifecycleOwner.lifecycleScope.launch { collectPurchaseState() }
        // Only when no goods are loaded yet does a job wait for the first non-empty list.
        if (PurchaseManager.INSTANCE.loadGoods().value.isEmpty()) {
            viewLifecycleOwner.lifecycleScope.launch { checkProFrame() }
        }
        findNavController().addOnDestinationChangedListener(destinationListener)
    }

    private suspend fun observePurchaseState() {
        PurchaseManager.INSTANCE.loadGoods().collect {
            // previewCount holds the page last selected in the pager, so the visible page is
            // repainted with fresh prices.
            if (pageCount > 0) showPage(previewAdapter.previewCount)
        }
    }

    private suspend fun setupDiscountCountdown() {
        // Suspends for as long as that collector runs.
        collectDiscountCountdown()
    }

    private suspend fun bindFrameConfig() {
        // A null config gives an empty list, leaving pageCount at 0, so the collectors never
        // repaint.
        frameUpdates = loadFrameConfigCoroutine()?.frames ?: emptyList()
        pageCount = frameUpdates.size
        // The pager is wired before the first page is painted so the dots and counter match the
        // adapter.
        initRecyclerView()
        showPage(0)
    }

    private suspend fun collectPurchaseState() {
        PurchaseManager3.INSTANCE.stateFlow.collect {
            if (pageCount > 0) showPage(previewAdapter.previewCount)
        }
    }

    // Waits until prices are available, then refreshes the current page.
    private suspend fun checkProFrame() {
        PurchaseManager.INSTANCE.loadGoods().first { (it as List<*>).isNotEmpty() }
        if (pageCount > 0) showPage(previewAdapter.previewCount)
    }

    /**
     * Must run after frameUpdates is set; it registers a new callback and decoration on each call.
     */
    fun initRecyclerView() {
        binding.previewPager.run {
            adapter = previewAdapter
            registerOnPageChangeCallback(PageChangeCallback(this@FrameUpdateDialogOld, this))
            // Spacing between preview cards.
            (getChildAt(0) as RecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.left = CARD_SPACING
                    outRect.right = CARD_SPACING
                }
            })
        }
    }

    fun showPage(pageIndex: Int) {
        dotAdapter.selectIndex = pageIndex
        // For page index 2 of 5 pages this reads "(3/5)".
        binding.cameraCurIndex.text = (("(%d/" + pageCount + ")").format(pageIndex + 1))
        frameUpdates.getOrNull(pageIndex)?.run {
            val thumbUrl = ResourceUrls.resolveUrl("update/thumb/${this.thumb}")
            Glide.with(binding.ivFrameThumb).load(thumbUrl).into(binding.ivFrameThumb)
            val cameraThumbUrl = ResourceUrls.resolveUrl("update/thumb/${this.cameraThumb}")
            Glide.with(binding.ivCamera).load(cameraThumbUrl).into(binding.ivCamera)
            val camera = CameraManager.getCameraById(this.camera)
            // A frame id not known to FrameManager falls back to the none frame, whose pro flag
            // decides the state.
            val frame = FrameManager.findFrameById(this.id) ?: CameraFrame.noneFrame
            // Exactly one of the three groups ends up visible: buy for a non-pro user when the
            // frame or camera is pro, locked when neither is pro but the camera still needs
            // recording to unlock, otherwise try now.
            val showBuyGrp = !PurchaseManager3.INSTANCE.isProUser() && (frame.pro || camera.pro)
            val showLocked = !showBuyGrp && !PurchaseManager3.INSTANCE.isProUser() && !frame.pro && !camera.pro && camera.recordToUnlock && !AnalogCameraUnlocks.isUnlocked(camera)
            val showTryNow = !showBuyGrp && !showLocked
            // INVISIBLE keeps the hidden groups' space, so the layout does not shift between
            // pages.
            binding.purchaseGroup.visibility = if (showBuyGrp) View.VISIBLE else View.INVISIBLE
            if (showBuyGrp) {
                // An empty goods list means prices are not known yet, so spinners replace them
                // until a collector repaints.
                if (PurchaseManager.INSTANCE.loadGoods().value.isEmpty()) {
                    showLoadingIndicators()
                } else {
                    hideLoadingIndicators()
                }
            } else {
                hideLoadingIndicators()
            }
            binding.tryNowGroup.visibility = if (showTryNow) View.VISIBLE else View.INVISIBLE
            // The spinner shows only on the try-now state and only while the camera or frame
            // download is in progress.
            setLoadingVisible(showTryNow && (camera.downloadState == DownloadStatus.ING || frame.downloadState == DownloadStatus.ING))
            binding.lockedGroup.visibility = if (showLocked) View.VISIBLE else View.INVISIBLE
        }
    }

    fun setLoadingVisible(isVisible: Boolean) {
        binding.ivLoading.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun hideLoadingIndicators() {
        binding.apply {
            // The visibility checks make repeated calls from each repaint cheap and idempotent.
            if (ivPriceLoading.isVisible) {
                ivPriceLoading.isVisible = false
                ivPriceLoading.clearAnimation()
            }
            if (ivOriginalLoading.isVisible) {
                ivOriginalLoading.isVisible = false
                ivOriginalLoading.clearAnimation()
            }
        }
    }

    fun showLoadingIndicators() {
        // Pro users never see price spinners.
        if (PurchaseManager3.INSTANCE.isProUser()) return
        binding.apply {
            // The image is set only on the hidden-to-visible transition, so repeated calls do not
            // restart the spinner.
            if (!ivPriceLoading.isVisible) {
                ivPriceLoading.isVisible = true
                ivPriceLoading.setImageResource(R.drawable.gp_loading_2)
            }
            if (!ivOriginalLoading.isVisible) {
                ivOriginalLoading.isVisible = true
                ivOriginalLoading.setImageResource(R.drawable.loading_white)
            }
        }
    }

    companion object {
        val CARD_WIDTH = ScreenUtils.dpToPx(68f)
        /**
         * Each card gets this on both sides: the pixel width of 68dp minus that of 45dp, computed
         * once when the class loads.
         */
        val CARD_SPACING = CARD_WIDTH - ScreenUtils.dpToPx(45f)
    }

    class PageChangeCallback(private val fragment: FrameUpdateDialogOld, private val pager: ViewPager2) : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // Posting defers the work until the pager has settled after the scroll.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                fragment.binding.previewPager.post(FrameUpdateOldRunnable(fragment, 0))
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // previewCount still holds the page being left, so the download toast refers to that
            // page's camera or frame.
            val updateInfo = fragment.frameUpdates.getOrNull(fragment.previewAdapter.previewCount)
            if (updateInfo != null) {
                val camera = CameraManager.getCameraById(updateInfo.camera)
                val frame = FrameManager.findFrameById(updateInfo.id) ?: CameraFrame.noneFrame
                val isCameraDownloading = camera.downloadState == DownloadStatus.ING
                val isFrameDownloading = frame.downloadState == DownloadStatus.ING
                if (isCameraDownloading || isFrameDownloading) {
                    BaseFragment.showToast(fragment, fragment.requireContext().getString(R.string.dialog_frame_update_continue_download))
                }
            }
            val gotoPageIndex = position
            // Updated before showPage so later repaints from the collectors show this page.
            fragment.previewAdapter.previewCount = gotoPageIndex
            fragment.showPage(gotoPageIndex)
        }
    }
}
