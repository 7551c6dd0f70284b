/*
 * A dialog that offers to unlock a camera by recording, with a link to the purchase page as an
 * alternative. onViewCreated writes the nav-arg camera id into the activity-scoped
 * RecordToUnlockVM, starts collectors for its state and loading flag, wires the click targets and
 * slides the bottom area in. Subclasses supply navDestinationId and react through
 * onCameraPurchased and onCameraUnlocked. playPurchaseSucDialog plays the success view, unlocks
 * the camera and then calls onCameraPurchased. The shown code only ever sets cameraRequested and
 * cameraLoadingShown to true, so within one instance the unlock request and the loading overlay
 * each happen at most once.
 */
package com.prilaren.camcorder.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.NavMainDirections
import com.prilaren.camcorder.activity.camera.DestinationChangeListener
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.view.CameraLoadingView
import com.prilaren.camcorder.databinding.FragmentRecordToUnlockBinding
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.purchase.PurchaseSuccessView
import com.prilaren.camcorder.setting.BaseDialogFragment
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseRecordToUnlockFragment : BaseDialogFragment() {

    lateinit var binding: FragmentRecordToUnlockBinding
    protected val navArgs: RecordToUnlockFragmentArgs by navArgs()
    val viewModel by activityViewModels<RecordToUnlockVM>()
    private val destinationListener = DestinationChangeListener(this, 4)
    /**
     * Scales a 414-by-408 shape to the screen width, e.g. a 1080 px width gives 1080 / 414 * 408 ≈
     * 1064 px. This value is also the start offset of the slide-in.
     */
    val dialogHeight: Float = ScreenUtils.getScreenWidth() / 414f * 408f

    private var fadeAnimator: ValueAnimator? = null
    private var loopAnimator: ValueAnimator? = null
    private var isDemoShowing = false
    /**
     * Guards playPurchaseSucDialog so one fragment instance starts UnlockCameraDownloadCoroutine
     * only once.
     */
    var cameraRequested = false
    private var cameraLoadingShown = false

    /** Set when the purchase page was opened from this dialog; cleared on the way back. */
    @JvmField
    var wentToPurchase = false

    abstract val navDestinationId: Int

    abstract fun onCameraPurchased(camera: AnalogCamera)

    abstract fun onCameraUnlocked(camera: AnalogCamera)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with this fragment as lifecycle owner, so it is active only
        // while the fragment is started and is dropped when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            owner = this, onBackPressed = NavigateUpBackCallback(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecordToUnlockBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModel is activity-scoped, so this id is shared with anything else reading
        // selectedCameraId.
        viewModel.selectedCameraId.value = navArgs.cameraId

        // 设置描述文字
        val desText = requireContext().getString(R.string.dialog_record_to_unlock_vip)
        val ssb = SpannableStringBuilder(desText)
        val underlineSpan = UnderlineSpan()
        val foregroundSpan = ForegroundColorSpan(Color.parseColor("#D0D1DC"))
        ssb.setSpan(underlineSpan, 0, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(foregroundSpan, 0, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvVip.text = ssb

        // Both collectors run on the fragment's lifecycleScope, not the view's, so they are
        // cancelled only when the fragment itself is destroyed.
        lifecycleScope.launch { RecordToUnlockCollector(this@BaseRecordToUnlockFragment).collect() }
        lifecycleScope.launch {
            viewModel.isLoading.collect { isLoading ->
                setLoadingVisible(isLoading)
            }
        }

        binding.bgView.setOnClickListener {
            // 点击外部关闭
            findNavController().popBackStack()
        }
        binding.clConfirm.setOnClickListener {
            logUnlockDialogEvent()
        }
        binding.llVip.setOnClickListener {
            wentToPurchase = true
            findNavController().navigate(
                NavMainDirections.actionGlobalPurchase("激励弹窗上锁_" + navArgs.cameraId + "_内购", true)
            )
        }

        // Clears any animator from an earlier view before a new one starts, so two animators never
        // drive the same views at once.
        fadeAnimator?.cancel()
        fadeAnimator = null
        loopAnimator?.cancel()
        loopAnimator = null
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animator ->
                val progress = animator.animatedValue as? Float ?: 0f
                binding.bgView.alpha = progress
                // At progress 0 the area sits a full dialogHeight below its place, and at 1 it
                // sits at 0. Halfway through, with a 1080 px screen, it is about 532 px down.
                binding.clBottomArea.translationY = dialogHeight * (1f - progress)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    fadeAnimator = null
                }
            })
            duration = 300L
            start()
            fadeAnimator = this
        }

        // Paired with the removal in onDestroyView, so each view registers exactly one listener.
        findNavController().addOnDestinationChangedListener(destinationListener)
    }

    override fun onDestroyView() {
        findNavController().removeOnDestinationChangedListener(destinationListener)
        super.onDestroyView()
    }

    /**
     * Only the first call builds and fades in the overlay and runs the action 1.2 s later. Every
     * later call runs the action at once.
     */
    fun showCameraLoading(action: () -> Unit) {
        if (!cameraLoadingShown) {
            cameraLoadingShown = true
            val loadingView = CameraLoadingView(requireContext(), null)
            binding.flDemoLoadingContainer.addView(
                loadingView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            binding.flDemoLoadingContainer.alpha = 0f
            val alphaAnimator = ObjectAnimator.ofFloat(
                binding.flDemoLoadingContainer, "alpha", 0f, 1f
            )
            alphaAnimator.duration = 300L
            alphaAnimator.start()
            lifecycleScope.launch {
                delay(1_200L)
                action.invoke()
            }
        } else {
            action.invoke()
        }
    }

    open fun logUnlockDialogEvent() {
        // Expects cameraState to hold an AnalogCamera. A null or another type throws here.
        val camera = viewModel.cameraState.value as AnalogCamera
        Analytics.logReward("激励弹窗上锁_" + camera.id + "_拉起_去录制")
    }

    suspend fun playPurchaseSucDialog() {
        // 禁用返回键
        val onBack = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 播放期间拦截返回键
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(onBack)
        val purchaseSuccessView = PurchaseSuccessView(requireContext())
        binding.root.addView(purchaseSuccessView, ViewGroup.LayoutParams(-1, -1))
        purchaseSuccessView.play()
        binding.root.removeView(purchaseSuccessView)
        // Runs the unlock only when the call is outside the 500 ms fast-click window and no unlock
        // was requested before. onCameraPurchased follows only after the download coroutine
        // returns.
        if (!retrofit2.ClickGuard.INSTANCE.isFastClick(500L) && !cameraRequested) {
            cameraRequested = true
            val camera = CameraManager.getCameraById(navArgs.cameraId)
            // 下载/解锁相机
            lifecycleScope.launch {
                UnlockCameraDownloadCoroutine(camera, this@BaseRecordToUnlockFragment).run()
                onCameraPurchased(camera = camera)
            }
        }
        // Lets back presses reach the earlier callback again once the success view is gone.
        onBack.remove()
    }

    fun setLoadingVisible(isLoading: Boolean) {
        binding.loadingView.isVisible = isLoading
        binding.ivLoading.isVisible = isLoading
    }
}
