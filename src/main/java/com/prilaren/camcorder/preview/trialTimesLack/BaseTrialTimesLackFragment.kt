/*
 * Shows a panel for cameras whose trial uses are running low. With a single camera id it also
 * fills the title and a tip whose remaining count is colored. A looping ViewPager2 pages through
 * trial preview files, and the camera thumbnail changes with the page. Opening runs a 300 ms enter
 * slide and leaving runs a 300 ms exit slide; both share the enterAnimator/exitAnimator slots, so
 * starting either cancels both. refreshJob keeps a single preview coroutine, restarted on resume
 * and on scroll idle but skipped while isPaused is set.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.activity.camera.DestinationChangeListener
import com.prilaren.camcorder.camerakit.frag.ConsumeTouchListener
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.databinding.FragmentTrialTimesLackBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.purchase.PurchaseSuccessView
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseTrialTimesLackFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so any access before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentTrialTimesLackBinding

    var isPurchaseDialogShowing: Boolean = false

    /** Set once the user came back from the purchase page as a pro user. */
    @JvmField
    var purchased: Boolean = false
    var isLoading: Boolean = false
    lateinit var lackTrialCameraAdapter: LackTrialCameraAdapter
    /**
     * Set by onPause and cleared by onResume; while set, the pager's idle callback does not reload
     * previews.
     */
    var isPaused: Boolean = false
    /**
     * Holds the latest preview coroutine; loadTrialPreviews cancels it before launching another,
     * so at most one runs.
     */
    var refreshJob: Job? = null
    var enterAnimator: ValueAnimator? = null
    var exitAnimator: ValueAnimator? = null

    /**
     * Read once, when the fragment is constructed.
     */
    val startTime = TrailManager.trail.time


    val navDestinationListener = DestinationChangeListener(this, 6)

    /**
     * Keeps a 414:408 width-to-height ratio against the screen width; a 1080 px wide screen gives
     * 1080 / 414 * 408 ≈ 1064.3 px.
     */
    val cardHeight = ScreenUtils.screenWidth / 414f * 408f


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTrialTimesLackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removes the listener added in onViewCreated, so the nav controller does not keep it
        // after the view is gone.
        findNavController().removeOnDestinationChangedListener(navDestinationListener)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Every resume restarts the preview coroutine, including the first one after the view is
        // created.
        loadTrialPreviews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressed = BackPressCallbackAction(this)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData runs before the click listeners are bound; subclasses override it to fill in
        // their data.
        initData()
        bindClickListeners()

        // start enter animation
        enterAnimator?.cancel()
        enterAnimator = null
        exitAnimator?.cancel()
        exitAnimator = null
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        // The enter slide pairs update mode 0 with end-listener mode 1, the reverse of
        // playSlideAnimation.
        valueAnimator.addUpdateListener(FragmentTranslateUpdateListener(this, 0))
        valueAnimator.addListener(SlideAnimatorListener(this, 1))
        valueAnimator.duration = 300L
        valueAnimator.start()
        enterAnimator = valueAnimator

        findNavController().addOnDestinationChangedListener(navDestinationListener)
    }

    open fun initData() {

    }

    /**
     * Mirrors the enter animation with update mode 1 and end-listener mode 0, and stores the
     * result in exitAnimator.
     */
    fun playSlideAnimation() {
        enterAnimator?.cancel()
        enterAnimator = null
        exitAnimator?.cancel()
        exitAnimator = null
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener(FragmentTranslateUpdateListener(this, 1))
        valueAnimator.addListener(SlideAnimatorListener(this, 0))
        valueAnimator.duration = 300L
        valueAnimator.start()
        exitAnimator = valueAnimator
    }

    open fun bindClickListeners() {
        AppHelpers.setThrottledClickListener(binding.btnRefresh, RefreshTrialClickAction(this))
        AppHelpers.setThrottledClickListener(binding.bgView, BaseTrialClickAction(this))
        AppHelpers.setThrottledClickListener(binding.ivClose, SecondaryTrialClickAction(this))
        binding.cardContainer.setOnTouchListener(ConsumeTouchListener(1))
    }

    fun showLackTrials(trialIds: List<String>) {
        // Title and tip are filled only for exactly one id; with several ids they keep whatever
        // the layout set.
        if (trialIds.size == 1) {
            val camId = trialIds[0]
            val camera = CameraManager.getCameraById(camId)
            binding.tvTitle.text = String.format(
                getString(R.string.camera_trial_time_lack),
                camera.name?.localize()
            )
            val tipTV = binding.tvTip
            val spb = SpannableStringBuilder()
            val remainingCount = TrailManager.remainingTimes(trialIds[0])
            val remainingTimes = remainingCount.toString()
            // The plural string is used only when more than one use remains; a count of 3 formats
            // the plural string with "3".
            val trialCountStr =
                (if (remainingCount > 1) getString(R.string.remaining_trial_times_plural) else getString(
                    R.string.remaining_trial_times
                )).format(remainingTimes)
            spb.append(trialCountStr)
            // The colored span covers the first occurrence of the count's digits in the formatted
            // text.
            val startIndex = trialCountStr.indexOf(remainingTimes)
            spb.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(
                        "#F47B5F"
                    )
                ), startIndex, startIndex + remainingTimes.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tipTV.text = SpannedString(spb)
        }
        val previewFiles = mutableListOf<String>()
        val thumbFiles = mutableListOf<Any?>()

        // thumbFiles gets an entry for every id, but previewFiles only gets one for ids found in
        // trialFlow, so the two lists line up by index only when every id has a trial.
        trialIds.forEachIndexed { index, id ->
            val camera = CameraManager.getCameraById(id)
            val trial = TrialManager.trialFlow.value[id]
            if (trial != null) {
                previewFiles.add(trial.previewFile)
            }
            thumbFiles.add(camera.thumb)
        }

        // A new adapter is built on each call, replacing the pager's previous one.
        lackTrialCameraAdapter = LackTrialCameraAdapter(requireContext())
        lackTrialCameraAdapter.items = previewFiles
        lackTrialCameraAdapter.notifyDataSetChanged()

        binding.vpCameras.apply {
            visibility = View.VISIBLE
            adapter = lackTrialCameraAdapter
            if (previewFiles.isNotEmpty()) {
                // Starts near the middle of the Int range at a multiple of the list size, leaving
                // room to page both ways; with 3 files, Int.MAX_VALUE / 2 = 1073741823, and / 3 *
                // 3 gives 1073741823.
                setCurrentItem(Int.MAX_VALUE / 2 / previewFiles.size * previewFiles.size, false)
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)

                    // When a swipe settles, previews reload unless the fragment is paused.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        if (isPaused) return
                        loadTrialPreviews()
                    }
                }

                // The adapter position is mapped back to a list index before it looks up the
                // thumbnail, which is cast to String.
                override fun onPageSelected(position: Int) {
                    Glide.with(requireContext())
                        .load(
                            ResourceUrls.resolveUrl(
                                "thumb/camera/${
                                    thumbFiles[lackTrialCameraAdapter.getRealPosition(
                                        position
                                    )] as String
                                }"
                            )
                        )
                        .into(binding.ivCameraThumb)
                }
            })
        }

        // 显示当前相机的封面图
        if (previewFiles.isNotEmpty()) {
            // The start page was set before this callback was registered, so onPageSelected never
            // fires for it; the first thumbnail is loaded here from the same start position.
            val position = lackTrialCameraAdapter.getRealPosition(
                Int.MAX_VALUE / 2 / previewFiles.size * previewFiles.size
            )
            Glide.with(requireContext())
                .load(
                    ResourceUrls.resolveUrl(
                        "thumb/camera/${
                            thumbFiles[position] as String
                        }"
                    )
                )
                .into(binding.ivCameraThumb)
        }
    }

    fun loadTrialPreviews() {
        refreshJob?.cancel()
        refreshJob = null
        // Launched in the view lifecycle scope, so the job is also cancelled when the view is
        // destroyed.
        refreshJob = viewLifecycleOwner.lifecycleScope.launch(block = FakeDragCoroutine(this@BaseTrialTimesLackFragment))
    }

    /**
     * The purchase page was left without a purchase: the page stays, and its camera previews start
     * over.
     */
    fun handleNotPurchased() {
        loadTrialPreviews()
    }

    suspend fun playPurchaseSucDialog() {
        // 在dialog消失前去掉此时的返回键监听
        val onBack = object : OnBackPressedCallback(true) {
            // The empty handler swallows back presses while the callback is registered.
            override fun handleOnBackPressed() {
            }
        }
        // Added without a lifecycle owner, so only the later onBack.remove() unregisters it.
        requireActivity().onBackPressedDispatcher.addCallback(onBack)

        val successView = PurchaseSuccessView(requireContext())
        binding.root.addView(
            successView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // show and hide run in order, and back presses stay swallowed until hide returns.
        successView.show()
        successView.hide()
        // 予以还原返回事件
        onBack.remove()
        // Once the back callback is gone, the panel slides out.
        playSlideAnimation()
    }

    /**
     * Each subclass supplies its own trial type.
     */
    abstract val trialType: Int
}
