/*
 * Base screen for one camera's detail, sharing a CameraDetailVM with its parent fragment and
 * driving a lazily built preview adapter. onCreate registers for EventBus events and back
 * navigation. onViewCreated seeds the view model, starts the unlock and trial collectors and
 * launches the detail load for the navigation camera id. Lifecycle and network changes reach the
 * preview list as range-change payloads, and onDestroy unregisters and releases the adapter's
 * player. Subclasses supply cameraType and onCameraLoaded, and loadAnalogCamera starts the camera
 * download, including after a purchase through playPurchaseSucDialog.
 */
package com.prilaren.camcorder.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.isInvisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.databinding.FragmentCameraDetailBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.purchase.PurchaseSuccessView
import app.util.DebugLog
import netstate.NetworkStateUpdateEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseCameraDetailFragment : BaseFragment() {

    abstract val cameraType: Int
    val navArgs by navArgs<CameraDetailFragmentArgs>()
    lateinit var binding: FragmentCameraDetailBinding
    /**
     * A no-op listener that is added in onViewCreated and removed in onDestroyView, so the
     * NavController holds it only while the view exists.
     */
    val destinationListener = NavController.OnDestinationChangedListener { _, _, _ -> }
    /**
     * Built on first access with requireContext(), so it must not be read before the fragment is
     * attached.
     */
    val previewAdapter by lazy { CameraDetailPreviewAdapter(requireContext()) }

    @JvmField
    var isPaused = false
    /**
     * Renamed for Java so the generated getter does not clash with Fragment's own isResumed().
     */
    @get:JvmName("isResumedState")
    var isResumed = false
    /**
     * Set by loadAnalogCamera before the download is launched; while it is true, later load calls
     * return at once.
     */
    var isLoadingCamera = false
    var isDemoShown = false
    // Set when the purchase page was opened from the use button.
    var purchaseRequested = false

    val cameraLabel: String
        get() {
            // Only a result of exactly true selects the first label; any other result falls to the
            // second.
            return when (TrialManager.canUpdate(navArgs.cameraId)) {
                true -> "日"
                else -> "共"
            }
        }


    // region 页面生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the unregister in onDestroy, so events keep arriving across view recreation
        // for as long as the fragment lives.
        EventBus.getDefault().register(this)

        // Bound to this fragment's lifecycle, so it is active only while the fragment is started
        // and is dropped when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().navigateUp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // The player belongs to the adapter, which outlives the views, so it is freed only when
        // the fragment itself is destroyed.
        previewAdapter.player.release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        findNavController().removeOnDestinationChangedListener(destinationListener)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkStateChange(networkStateUpdateEvent: NetworkStateUpdateEvent) {
        DebugLog.log("检测到网络变化")
        // Only a state of 0 triggers a refresh; each item gets payload 101, so bound holders can
        // update partially instead of rebinding fully.
        if (networkStateUpdateEvent.networkState == 0) {
            previewAdapter.notifyItemRangeChanged(
                0, previewAdapter.realItemCount, 101
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Payload 102 is sent without an empty check; a range of 0 items notifies nothing.
        previewAdapter.notifyItemRangeChanged(
            0, previewAdapter.realItemCount, 102
        )
    }

    override fun onResume() {
        super.onResume()
        TrailManager.nextUpdateTime()
        // Skipped while the adapter holds no items.
        if (previewAdapter.realItemCount != 0) {
            previewAdapter.notifyItemRangeChanged(
                0, previewAdapter.realItemCount, 100
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first, so selectedCameraId is already set when the load coroutine is launched.
        initCameraData()
        val id = navArgs.cameraId
        // Launched in the view's scope, so the load is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            cameraDetailLoadCoroutine(id)
        }
        findNavController().addOnDestinationChangedListener(destinationListener)
    }
    // endregion

    // region ViewModel初始化CameraData
    val viewModel by viewModels<CameraDetailVM>(ownerProducer = { requireParentFragment() })
    var cameraId: String = ""

    open fun initCameraData() {
        viewModel.selectedCameraId.value = navArgs.cameraId
        // Stores a flag per camera, keyed by the prefix followed by the camera id.
        PopDataPrefs.INSTANCE.putBoolean("has_goto_demo" + navArgs.cameraId, true)
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        lifecycleScope.launch {
            collectUnlockFlow()
        }

        lifecycleScope.launch {
            collectTrialStatus()
        }
    }
    // endregion

    // region 相机loadCamera加载
    abstract fun onCameraLoaded(cameraModel: AnalogCamera, initFlag: Boolean)

    fun loadAnalogCamera(initFlag: Boolean) {
        // loadAnalogCamera只会执行一次
        // purchase-suc 购买成功会loadAnalogCamera(true)
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500) || isLoadingCamera) return
        // Set before launching, so a second call made during the download hits the early return.
        isLoadingCamera = true
        val cameraModel = CameraManager.getCameraById(navArgs.cameraId)
        // Uses the fragment's scope, not the view's, so the download continues across view
        // destruction until the fragment is destroyed.
        lifecycleScope.launch {
            downloadCameraTask(cameraModel, initFlag)
        }
    }
    // endregion

    // region 订阅成功回调
    suspend fun playPurchaseSucDialog() {
        // An enabled callback with an empty body swallows back presses; added after the one from
        // onCreate, it is called first while it stays registered.
        val onBack = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 弹窗播放期间拦截返回键
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(onBack)
        val purchaseSuccessView = PurchaseSuccessView(requireContext())
        binding.root.addView(
            purchaseSuccessView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        purchaseSuccessView.play()
        // Runs between play and dismiss, so the overlay still covers the screen while the load is
        // started.
        loadAnalogCamera(true)
        purchaseSuccessView.dismiss()
        // Removing it restores the back behaviour registered in onCreate.
        onBack.remove()
    }
    // endregion

    // region loading与各种控件的显示隐藏逻辑
    fun setLoadingVisible(isLoading: Boolean) {
        if (isLoading) {
            // isInvisible keeps the views' layout space, so swapping between the use controls and
            // the loading icon does not shift the layout.
            binding.tvUse.isInvisible = true
            binding.ivUse.isInvisible = true
            binding.ivLoading.isInvisible = false
        } else {
            binding.tvUse.isInvisible = false
            binding.ivUse.isInvisible = false
            binding.ivLoading.isInvisible = true
        }
    }

    fun setTrailVisible(isVisible: Boolean) {
        // true shows the trail loading view and hides the trail icon, and false does the reverse,
        // so exactly one of the two is shown.
        if (isVisible) {
            binding.trailLoading.isInvisible = false
            binding.btnTrailIcon.isInvisible = true
        } else {
            binding.trailLoading.isInvisible = true
            binding.btnTrailIcon.isInvisible = false
        }
    }
    // endregion
}
