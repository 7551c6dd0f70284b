package com.prilaren.camcorder.activity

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
import com.prilaren.camcorder.edit.vm.LoadEditMediaCoroutine
import com.prilaren.camcorder.helper.AppUtils
import com.prilaren.camcorder.purchase.UserVM
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Editing screen for the paths passed in the intent. It turns view-model flows into toasts,
 * finishing, or panel fragments added to edit_tab_container.
 */
class EditActivity : BaseActivity() {

    lateinit var binding: ActivityEditBinding

    val editViewModel: EditVM by viewModels()

    private val cameraViewModel: EditCameraVM by viewModels()
    private val userViewModel: UserVM by viewModels()

    /**
     * Back is ignored while the SIZE panel is active, so the screen can only be left from other
     * panels.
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

        // A missing "edit_mode" extra, or one that is not an EditMediaType, falls back to VIDEO.
        val mode = intent.getSerializableExtra("edit_mode") as? EditMediaType
            ?: EditMediaType.VIDEO
        editViewModel.mediaType = mode
        // The grid starts visible only for live photos.
        editViewModel.setShowGrid(mode == EditMediaType.LIVE_PHOTO)

        // Missing path extras become empty lists, so the loader always receives lists and never
        // null.
        val editPathList = intent.getStringArrayListExtra("edit_path") ?: emptyList()
        val exportSrcPathList = intent.getStringArrayListExtra("export_src_path") ?: emptyList()
        // The flag is set before the load is launched, so it is already true when the coroutine
        // starts.
        editViewModel.isLoading.update { true }
        // The load runs in the view model's scope rather than the activity's, so it is not
        // cancelled by activity recreation.
        editViewModel.viewModelScope.launch(
            block = LoadEditMediaCoroutine(editViewModel, editPathList, exportSrcPathList, null)
        )

        // These steps read views from binding, so they must run after it is inflated above.
        initSystemWindows()
        adapterNotch()
        observeEditFlow()
        observeCameraFlow()
        handleAdjustStateFlow()
        handleViewState()

        lifecycleScope.launch(Dispatchers.Main.immediate) {
            editViewModel.loadingState
                .collect {
                    binding.loading.isVisible = it
                }
        }

        observeUserFlow()

        lifecycleScope.launch {
            editViewModel.processingFlow.collect {
                when (it) {
                    // Only SAVE_NO_READY closes the screen. The other failures show a toast and
                    // leave editing open.
                    EditProcessState.SAVE_NO_READY -> {
                        showToast(R.string.toast_video_not_found)
                        finish()
                    }

                    EditProcessState.SAVE_NO_ENOUGH_SPACE -> {
                        showToast(R.string.toast_internal_storage_not_enough)
                    }

                    EditProcessState.DATA_LOSS -> {
                        showToast(R.string.toast_other_exception)
                    }

                    else -> {}
                }
            }
        }

        com.bumptech.glide.d.D("编辑页_进入")
        when (editViewModel.mediaType) {
            EditMediaType.IMAGE -> {
                com.bumptech.glide.d.D("编辑页_进入_图片")
            }

            EditMediaType.VIDEO -> {
                com.bumptech.glide.d.D("编辑页_进入_视频")
            }

            EditMediaType.LIVE_PHOTO -> {
                com.bumptech.glide.d.D("编辑页_进入_live")
            }

            else -> {}
        }
        // The multi-select count comes from "export_src_path", not "edit_path", and needs more
        // than one entry.
        if ((intent.getStringArrayListExtra("export_src_path")?.size ?: 0) > 1) {
            com.bumptech.glide.d.E("编辑页_进入_多选")
            com.bumptech.glide.d.E(
                "编辑页_进入_多选_${
                    intent.getStringArrayListExtra("export_src_path")?.size ?: 0
                }"
            )
            when (editViewModel.mediaType) {
                EditMediaType.IMAGE -> {
                    com.bumptech.glide.d.D("编辑页_进入_图片_多选")
                }

                EditMediaType.VIDEO -> {
                    com.bumptech.glide.d.D("编辑页_进入_视频_多选")
                }

                EditMediaType.LIVE_PHOTO -> {
                    com.bumptech.glide.d.D("编辑页_进入_live_多选")
                }

                else -> {}
            }
        }
    }

    private fun initSystemWindows() {
        // Inset handling applies only on API 35 (VANILLA_ICE_CREAM) and above. Older versions keep
        // the default window layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.decorView.apply {
                systemUiVisibility =
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                // Left, right and bottom are padded, but top is not. Returning CONSUMED stops
                // child views from applying the same insets again.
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
            // Short screens get no offset. Other screens get -32 dp; at density 3.0 that is
            // round(-96.0) = -96 px.
            val px = if (ScreenUtils.isShortScreen()) {
                AppUtils.round(ScreenUtils.getDensity() * 0)
            } else {
                AppUtils.round(ScreenUtils.getDensity() * -32)
            }
            // Both margins are set so the offset holds whether or not the view this edge is
            // constrained to is GONE.
            goneBottomMargin = px
            bottomMargin = px
        }
        (binding.editBottomContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            val px = if (ScreenUtils.isShortScreen()) {
                AppUtils.round(ScreenUtils.getDensity() * 0)
            } else {
                AppUtils.round(ScreenUtils.getDensity() * -32)
            }
            goneBottomMargin = px
            bottomMargin = px
        }

        binding.editTopContainer.post(androidx.camera.core.impl.d(this, 15))
    }

    private fun observeEditFlow() {
        lifecycleScope.launch {
            editViewModel.activePanelState
                .collect {
                    if (it == EditTab.BACKGROUND) {
                        editViewModel.cancelBackground()
                    }
                }
        }
        lifecycleScope.launch {
            editViewModel.dialogEventFlow
                .collect {
                    // Each event is a triple: the dialog, the state before it, and the state after
                    // it.
                    val oldState = it.second
                    val newState = it.third
                    when (it.first) {
                        EditDialogState.HIDE_INTERVAL -> {
                            if (newState.intervalSelected) {
                                showToast(R.string.toast_selected)
                            } else {
                                showToast(R.string.toast_canceled)
                            }
                        }

                        EditDialogState.COPYRIGHT -> {
                            // When not confirmed, the toast reports the switch state. When
                            // confirmed, the chosen filter goes into the event name instead.
                            if (!editViewModel.copyrightDialogConfirmed) {
                                if (newState.copyrightSwitched) {
                                    showToast(R.string.toast_display)
                                } else {
                                    showToast(R.string.toast_duration_unchanged)
                                }
                            } else {
                                val filter = when (newState.editCopyright) {
                                    EditCopyright.CopyrightFilter -> "有"
                                    EditCopyright.NoCopyrightFilter -> "无"
                                    EditCopyright.Reset -> "/"
                                    else -> "/"
                                }
                                com.bumptech.glide.d.D("编辑页_版权_${filter}")
                            }
                            editViewModel.copyrightDialogConfirmed = false
                        }

                        EditDialogState.TRIM -> {
                            // If there was no previous watermark config, the event is dropped and
                            // trimDialogConfirmed keeps its value.
                            val waterConfig = oldState.waterConfig ?: return@collect
                            if (!editViewModel.trimDialogConfirmed) {
                                // A null new config counts as changed whenever the old trim
                                // sections are non-null.
                                if (waterConfig.trimSections != newState.waterConfig?.trimSections) {
                                    showToast(R.string.toast_selected)
                                } else {
                                    showToast(R.string.toast_duration_unchanged)
                                }
                            } else {
                                val trim = when (newState.waterConfig?.trimSections) {
                                    TrimState.TRIM_SECOND_2 -> "2"
                                    TrimState.TRIM_SECOND_4 -> "4"
                                    TrimState.NONE -> "无"
                                    else -> ""
                                }
                                com.bumptech.glide.d.D("编辑页_裁剪_${trim}_确定")
                            }
                            editViewModel.trimDialogConfirmed = false
                        }

                        EditDialogState.NONE -> {}
                    }
                }
        }
        lifecycleScope.launch {
            editViewModel.configFlow
                .collect {
                    // A result with no value sets watermarkToAdd to null.
                    cameraViewModel.watermarkToAdd = it.getOrNull()
                }
        }
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            editViewModel.toastRes
                .collect {
                    showToast(it)
                }
        }
    }

    private fun observeCameraFlow() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            cameraViewModel.uiState
                .collect {
                    // Uses isInvisible, so the view keeps its layout space. The same view is also
                    // driven by loadingState, and the latest emission from either flow wins.
                    binding.loading.isInvisible = !it.loading
                }
        }
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            cameraViewModel.cameraErrorEventFlow
                .collect {
                    // Any camera error ends editing.
                    showToast(R.string.toast_other_exception)
                    finish()
                }
        }
    }

    private fun observeUserFlow() {
        lifecycleScope.launch {
            userViewModel.userFlow
                .collect {
                    // Pro users are skipped. Every non-pro emission records the subscription entry
                    // again.
                    if (it.pro) {
                        return@collect
                    }
                    com.bumptech.glide.d.D("编辑页_订阅_进入")
                }
        }
    }

    override fun onResume() {
        super.onResume()
        TrailManager.nextUpdateTime()
    }

    private fun handleAdjustStateFlow() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            editViewModel.watermarkState
                .collect {
                    // Trim is enabled only for lengths strictly above 2000: 2000 stays disabled,
                    // 2001 enables it.
                    editViewModel.updateTrimState(
                        TrimUiState(
                            enable = it.length > 2000L
                        )
                    )
                }
        }
    }

    private fun handleViewState() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            editViewModel.editViewState
                .collect { t ->
                    when (t.view) {
                        EditViewState.SIZE -> {
                            // The fragment is added only if the container does not already hold
                            // one of that type, so repeated emissions do not stack copies.
                            if (supportFragmentManager.findFragmentById(R.id.edit_tab_container) !is FragmentSize) {
                                supportFragmentManager.commit {
                                    add(R.id.edit_tab_container, FragmentSize::class.java, Bundle(), "FRAGMENT_SIZE")
                                }
                                com.bumptech.glide.d.D("编辑页_画幅_进入")
                            }
                        }

                        EditViewState.BACKGROUND -> {
                            if (supportFragmentManager.findFragmentById(R.id.edit_tab_container) !is FragmentBackground) {
                                supportFragmentManager.commit {
                                    add(R.id.edit_tab_container, FragmentBackground::class.java, null, "FRAGMENT_BACKGROUND")
                                }
                                com.bumptech.glide.d.D("编辑页_壁纸_进入")
                            }
                        }

                        else -> {}
                    }
                    // Runs for every view state, including states that open no panel.
                    handleWatermarkToast(t)
                }
        }
    }

    private fun handleWatermarkToast(stateStruct: EditViewStateStruct) {
        stateStruct.toastTextRes?.let {
            showToast(it)
        }
        // The scroll tip takes priority. Otherwise a distance of 1 adds the one-space tip, any
        // other non-zero value adds the multiple-space tip, and 0 adds nothing.
        if (stateStruct.watermarkToastScroll) {
            editViewModel.appendToastTip(TipType.SCROLLABLE_WATERMARK)
        } else if (stateStruct.watermarkToastDistance == 1) {
            editViewModel.appendToastTip(TipType.WATERMARK_ONE_SPACE)
        } else if (stateStruct.watermarkToastDistance != 0) {
            editViewModel.appendToastTip(TipType.WATERMARK_MULTIPLE_SPACE)
        }
    }
}
