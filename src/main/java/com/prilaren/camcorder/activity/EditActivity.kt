/*
 * Hosts the media editor. It reads the edit mode and path lists from the intent and starts loading
 * them in the edit view model's scope. It launches collectors in lifecycleScope that tie edit,
 * camera, user and purchase state to the views. onCreate inflates the binding before any collector
 * starts, and raises the loading flag before both the crop collector and the load. Analytics
 * events mark entry by media type and, when there is more than one source path, by count.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.model.pro.isPro
import com.prilaren.camcorder.purchase.PurchaseManager3
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.databinding.ActivityEditBinding
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.edit.vm.EditTab
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.edit.vm.loadEditMedia
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.purchase.UserVM
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditActivity : BaseActivity() {

    /**
     * Set in onCreate before any collector or posted task can read it; reading it earlier throws.
     */
    lateinit var binding: ActivityEditBinding

    val editViewModel: EditVM by viewModels()

    /**
     * Exposed as a Lazy rather than the view model itself, so callers must read value; the view
     * model is created on the first read.
     */
    @JvmField
    val cameraViewModel = viewModels<EditCameraVM>()
    @JvmField
    val userViewModel = viewModels<UserVM>()

    /**
     * Back is swallowed while the SIZE panel is active; any other panel lets the default back
     * handling run.
     */
    override fun onBackPressed() {
        if (editViewModel.activePanelState.value != EditTab.SIZE) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra, or one of another type, falls back to VIDEO.
        val mode = intent.getSerializableExtra("edit_mode") as? EditMediaType
            ?: EditMediaType.VIDEO
        editViewModel.mediaType = mode
        // The grid starts on only for live photos.
        editViewModel.setShowGrid(mode == EditMediaType.LIVE_PHOTO)

        val editPathList = intent.getStringArrayListExtra("edit_path") ?: emptyList()
        val exportSrcPathList = intent.getStringArrayListExtra("export_src_path") ?: emptyList()
        // Raised before loading starts, so the overlay collector below receives true as its first
        // value.
        editViewModel.loadingState.update { true }
        // The crop collector starts before the load: its first run finds no items, so the default
        // crop never replaces the ratio an item is loaded with.
        lifecycleScope.launch { EditFlowCollector2(this@EditActivity)() }
        // Runs in the view model's scope, so the load follows the view model's lifetime rather
        // than this activity's lifecycle.
        editViewModel.viewModelScope.launch {
            loadEditMedia(editViewModel, editPathList, exportSrcPathList)
        }

        initSystemWindows()
        adapterNotch()
        observeEditFlow()
        observeCameraFlow()

        // Main.immediate lets the overlay update without waiting for a fresh dispatch when a value
        // arrives on the main thread.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            editViewModel.loadingState
                .collect {
                    binding.loading.isVisible = it
                }
        }

        observeUserFlow()
        lifecycleScope.launch { EditUserFlowCollector(this@EditActivity)(this) }

        // The processing flag follows the current item.
        lifecycleScope.launch {
            editViewModel.processingFlow.collect(EditFlowCollector(this@EditActivity, 5))
        }

        com.bumptech.glide.Analytics.logEdit("编辑页_进入")
        when (editViewModel.mediaType) {
            EditMediaType.IMAGE -> {
                com.bumptech.glide.Analytics.logEdit("编辑页_进入_图片")
            }

            EditMediaType.VIDEO -> {
                com.bumptech.glide.Analytics.logEdit("编辑页_进入_视频")
            }

            EditMediaType.LIVE_PHOTO -> {
                com.bumptech.glide.Analytics.logEdit("编辑页_进入_live")
            }

            else -> {}
        }
        // Multi-select events fire only for more than one source path; for example, three paths
        // log the plain event, one suffixed with 3, then the type-specific one.
        if ((intent.getStringArrayListExtra("export_src_path")?.size ?: 0) > 1) {
            com.bumptech.glide.Analytics.logEditEnter("编辑页_进入_多选")
            com.bumptech.glide.Analytics.logEditEnter(
                "编辑页_进入_多选_${
                    intent.getStringArrayListExtra("export_src_path")?.size ?: 0
                }"
            )
            when (editViewModel.mediaType) {
                EditMediaType.IMAGE -> {
                    com.bumptech.glide.Analytics.logEdit("编辑页_进入_图片_多选")
                }

                EditMediaType.VIDEO -> {
                    com.bumptech.glide.Analytics.logEdit("编辑页_进入_视频_多选")
                }

                EditMediaType.LIVE_PHOTO -> {
                    com.bumptech.glide.Analytics.logEdit("编辑页_进入_live_多选")
                }

                else -> {}
            }
        }
    }

    private fun initSystemWindows() {
        // Only on API 35 and above: sets light status-bar icons and pads the root container left,
        // right and bottom by the system bars. The top is left unpadded, and consuming the insets
        // keeps children from applying them again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.decorView.apply {
                systemUiVisibility =
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                ViewCompat.setOnApplyWindowInsetsListener(binding.totalContainer) { view, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    view.updatePadding(
                        left = systemBars.left,
                        right = systemBars.right,
                        bottom = systemBars.bottom
                    )
                    WindowInsetsCompat.CONSUMED
                }
            }
        }
    }

    private fun adapterNotch() {
        (binding.editTabContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Short screens get no offset and the others get the rounded value for -32, applied
            // whether the container is visible or gone.
            val px = if (ScreenUtils.isShortScreen) {
                AppUtils.toRoundedInt(0)
            } else {
                AppUtils.toRoundedInt(-32)
            }
            goneBottomMargin = px
            bottomMargin = px
        }
        (binding.editBottomContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            val px = if (ScreenUtils.isShortScreen) {
                AppUtils.toRoundedInt(0)
            } else {
                AppUtils.toRoundedInt(-32)
            }
            goneBottomMargin = px
            bottomMargin = px
        }

        // Posting runs the setup on a later main-thread pass instead of during onCreate.
        binding.editTopContainer.post(androidx.camera.core.impl.ScreenSetupTask(this, 15))
    }

    private fun observeEditFlow() {
        // Each collector runs in its own coroutine in lifecycleScope, so they all stop when the
        // activity is destroyed.
        lifecycleScope.launch { EditMessageCollector(this@EditActivity)(this) }
        lifecycleScope.launch { EditStateCollector(this@EditActivity).run() }
        lifecycleScope.launch { EditStateCollector2(this@EditActivity)(this) }
        lifecycleScope.launch { EditStateObserver(this@EditActivity).invokeSuspend() }
        lifecycleScope.launch { observeEditState() }
    }

    private fun observeCameraFlow() {
        lifecycleScope.launch { EditCameraStateCollector(this@EditActivity).invokeSuspend() }
        lifecycleScope.launch { EditCameraEventCollector(this@EditActivity).invokeSuspend() }
        lifecycleScope.launch { EditCameraFlowCollector(this@EditActivity).run() }
    }

    private fun observeUserFlow() {
        lifecycleScope.launch {
            // Logs the subscription-entry event for every non-pro state the flow delivers,
            // including its current value on start; pro states log nothing.
            PurchaseManager3.INSTANCE.stateFlow
                .collect {
                    if (it.isPro()) {
                        return@collect
                    }
                    com.bumptech.glide.Analytics.logEdit("编辑页_订阅_进入")
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the return from another screen.
        TrailManager.nextUpdateTime()
    }
}
