/*
 * Shows newly added camera frames in a ViewPager2 of video previews with a dot indicator, close,
 * try and purchase buttons, and is reached through Navigation. Swiping a page writes the new index
 * into frameViewModel.indexState; collectors of that flow then refresh the current
 * FrameUpdateInfo, the position field and the dots. The preview adapter owns a player that is
 * paused on navigation changes and lifecycle pause, and released in onDestroy. Other coroutines
 * launched from onViewCreated observe frame config, update state, purchases and the discount
 * countdown through this fragment.
 */
package com.prilaren.camcorder.update.frame

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.download.DownloadStatus
import app.refund.FileUtils
import kotlin.math.roundToInt
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.databinding.DialogNewFrameUpdateBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo
import com.prilaren.camcorder.purchase.DiscountCountdownVM
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FrameUpdateDialog : BaseFragment() {

    lateinit var binding: DialogNewFrameUpdateBinding
    /**
     * Set only by the indexState collector, so it stays null until that flow first emits.
     */
    var updateInfo: FrameUpdateInfo? = null
    var position = 0

    val frameViewModel by viewModels<FrameUpdateViewModel>()
    val discountViewModel by activityViewModels<DiscountCountdownVM>()

    /**
     * Built lazily because its factory takes this fragment, and it is first read in onViewCreated
     * after the binding exists.
     */
    val previewAdapter by lazy(CreatePreviewAdapterFactory(this))

    @JvmField
    val dotAdapterLazy = lazy(DialogDotAdapterLambda(this))

    /**
     * Pauses playback on any destination change, so a preview does not keep playing under another
     * screen.
     */
    private val destinationListener = NavController.OnDestinationChangedListener { _, _, _ ->
        previewAdapter.player.pause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        com.bumptech.glide.Analytics.logFrameUpdate("边框上新_进入")
        // Both layouts bind to the same binding class, so they must declare the same view IDs.
        binding = if (ScreenUtils.isShortScreen) {
            DialogNewFrameUpdateBinding.bind(inflater.inflate(R.layout.dialog_new_frame_update, container, false))
        } else {
            DialogNewFrameUpdateBinding.bind(inflater.inflate(R.layout.dialog_new_frame_update_short, container, false))
        }
        return binding.root
    }

    /**
     * Both the preview and its player belong to the adapter, which lives as long as the fragment
     * rather than its view, so they are freed here and not in onDestroyView.
     */
    override fun onDestroy() {
        previewAdapter.releasePreview()
        previewAdapter.player.release()
        super.onDestroy()
    }

    /**
     * Removed here to pair with the add at the end of onViewCreated, so a recreated view does not
     * register a second listener.
     */
    override fun onDestroyView() {
        findNavController().removeOnDestinationChangedListener(destinationListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FileUtils.postAutoSize(binding.tagBenefitText, 15)

        binding.dotRec.apply {
            adapter = dotAdapterLazy.value
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }

        with(binding.previewPager) {
            adapter = previewAdapter
            offscreenPageLimit = 1
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        // Posted so the settled page is rebound after the pager finishes its
                        // layout pass.
                        binding.previewPager.post {
                            previewAdapter.notifyItemChanged(this@with.currentItem)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val index = position

                    // The previously shown page is checked before the index moves on
                    val count = previewAdapter.previewCount
                    // Looks up the frame at the old previewCount, which is the page being left,
                    // and reports whether its camera or the frame itself is still downloading.
                    val isDownloading = frameViewModel.getFrameAt(count)?.run {
                        val analogCamera = CameraManager.getCameraById(camera)
                        val frame = FrameManager.findFrameById(id) ?: CameraFrame.noneFrame
                        analogCamera.downloadState == DownloadStatus.ING ||
                                frame.downloadState == DownloadStatus.ING
                    }
                    if (isDownloading == true) {
                        BaseFragment.showToast(this@FrameUpdateDialog, requireContext().getString(R.string.dialog_frame_update_continue_download))
                    }
                    // Must come after the download check above, which relies on previewCount still
                    // holding the old page.
                    previewAdapter.previewCount = index

                    frameViewModel.indexState.update { index }
                }
            })
            // Offsets neighbouring pages by pageMargin plus pageGap; with a 1080 px screen
            // pageMargin is 175 (1080 × 0.162 = 174.96, rounded).
            setPageTransformer(FramePageTransformer(pageMargin + pageGap, 0))
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // itemMargin equals pageGap, so each page gets that gap on both sides.
                    outRect.left = itemMargin
                    outRect.right = itemMargin
                }
            })
        }

        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                previewAdapter.player.pause()
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Playback resumes only while loaded is false; otherwise the player stays paused
                // after returning.
                if (!frameViewModel.loaded) {
                    previewAdapter.player.play()
                }
            }
        })

        AppHelpers.setThrottledClickListener(binding.btnClose) {
            findNavController().popBackStack()
        }
        AppHelpers.setThrottledClickListener(binding.ivTryNowBg, StartDownloadClickLambda(this))
        AppHelpers.setThrottledClickListener(binding.ivUnlockBg, PurchaseClickLambda(this))
        AppHelpers.setThrottledClickListener(binding.ivLockedBg, PurchaseClickLambda(this))

        // Each collector runs for as long as the fragment's lifecycleScope and reacts to every
        // index emitted, including the initial value.
        lifecycleScope.launch {
            frameViewModel.indexState.collect { index ->
                position = index
                updateInfo = frameViewModel.getFrameAt(index)
            }
        }

        // The dot adapter is rebuilt in full on each index change.
        lifecycleScope.launch {
            frameViewModel.indexState.collect {
                dotAdapterLazy.value.notifyDataSetChanged()
            }
        }

        lifecycleScope.launch {
            collectFrameConfigCoroutine(this@FrameUpdateDialog)
        }

        lifecycleScope.launch {
            observeFrameUpdateStateCoroutine(this@FrameUpdateDialog)
        }

        lifecycleScope.launch {
            ObservePurchaseCoroutine(this@FrameUpdateDialog)()
        }

        lifecycleScope.launch {
            ObserveDiscountCountdownCoroutine(this@FrameUpdateDialog)()
        }

        // Registered last, after the pager and player wiring is in place.
        findNavController().addOnDestinationChangedListener(destinationListener)
    }

    /**
     * Shows or hides the loading indicator over the try-now button.
     */
    fun setTryNowLoading(loading: Boolean) {
        binding.ivTryNowLoading.let {
            it.isVisible = loading
        }
    }

    companion object {
        // Width of the neighbouring pages that stays visible
        val pageMargin = (ScreenUtils.screenWidth * 0.162f).roundToInt()
        val pageGap = ScreenUtils.dpToPx(22f)

        /**
         * A getter that always returns pageGap, so item decoration and the transformer share the
         * same gap.
         */
        val itemMargin: Int
            get() = pageGap
    }
}
