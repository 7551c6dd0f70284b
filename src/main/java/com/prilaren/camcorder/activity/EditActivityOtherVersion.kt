/*
 * Connects an edit screen's view-model streams to toasts, fragment panels, analytics events and
 * closing the activity. onCreateOtherVersion marks the view model as loading and starts the media
 * loader. It then listens for processing results. The observe and handle methods each start
 * collectors in lifecycleScope for dialog closings, config, toasts, camera state and errors,
 * watermark length and view state. Each collector is its own coroutine tied to the activity
 * lifecycle. Dialog handling reads confirmation flags kept on the view model and clears them after
 * each event.
 */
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
 * Code moved out of EditActivity unchanged: it serves another version of the edit screen (media
 * loading through LoadEditMediaCoroutine, processing errors, watermark/copyright/trim dialogs,
 * size and background panels, camera error events) whose EditVM and EditCameraVM members are not
 * in this tree. EditActivity now runs without it. Kept as it stands, out of the build.
 */
@Suppress("unused")
private abstract class EditActivityOtherVersion : BaseActivity() {

    private fun onCreateOtherVersion(editPathList: List<String>, exportSrcPathList: List<String>) {
        // The flag is raised before the loader is launched, so it is already true while loading
        // runs.
        editViewModel.isLoading.update { true }
        // The loader runs in the view model's scope rather than lifecycleScope, so it keeps going
        // through configuration changes that recreate the activity.
        editViewModel.viewModelScope.launch(
            block = LoadEditMediaCoroutine(editViewModel, editPathList, exportSrcPathList, null)
        )

        lifecycleScope.launch {
            editViewModel.processingFlow.collect {
                // Only SAVE_NO_READY closes the screen. The storage and data-loss states show a
                // toast and leave the user here, and all other states are ignored.
                when (it) {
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
    }

    private fun observeEditFlow() {
        lifecycleScope.launch {
            editViewModel.activePanelState
                .collect {
                    // Every time the active panel becomes BACKGROUND, cancelBackground is called.
                    // Other tabs trigger nothing.
                    if (it == EditTab.BACKGROUND) {
                        editViewModel.cancelBackground()
                    }
                }
        }
        lifecycleScope.launch {
            editViewModel.dialogEventFlow
                .collect {
                    // Each event is a triple of dialog kind, state before the dialog and state
                    // after it. The handlers below compare the two states.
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
                                com.bumptech.glide.Analytics.logEdit("编辑页_版权_${filter}")
                            }
                            editViewModel.copyrightDialogConfirmed = false
                        }

                        EditDialogState.TRIM -> {
                            // With no watermark config before the dialog, return@collect skips the
                            // rest of this event, including the flag reset below, while collection
                            // goes on.
                            val waterConfig = oldState.waterConfig ?: return@collect
                            if (!editViewModel.trimDialogConfirmed) {
                                // A toast says "selected" when the trim sections changed and
                                // "unchanged" when they match.
                                if (waterConfig.trimSections != newState.waterConfig?.trimSections) {
                                    showToast(R.string.toast_selected)
                                } else {
                                    showToast(R.string.toast_duration_unchanged)
                                }
                            } else {
                                // For example, a confirmed TRIM_SECOND_4 logs an event with "4" in
                                // its label, and an unlisted value leaves that part empty.
                                val trim = when (newState.waterConfig?.trimSections) {
                                    TrimState.TRIM_SECOND_2 -> "2"
                                    TrimState.TRIM_SECOND_4 -> "4"
                                    TrimState.NONE -> "无"
                                    else -> ""
                                }
                                com.bumptech.glide.Analytics.logEdit("编辑页_裁剪_${trim}_确定")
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
                    // A failed result gives null, so a config error clears watermarkToAdd.
                    cameraViewModel.watermarkToAdd = it.getOrNull()
                }
        }
        // Main.immediate runs the collector at once when it is already on the main thread, without
        // posting it to the queue.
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
                    // isInvisible hides the loading view but keeps its layout space, unlike GONE.
                    binding.loading.isInvisible = !it.loading
                }
        }
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // Any camera error event shows a toast and ends the screen, whatever the error.
            cameraViewModel.cameraErrorEventFlow
                .collect {
                    showToast(R.string.toast_other_exception)
                    finish()
                }
        }
    }

    private fun handleAdjustStateFlow() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            editViewModel.watermarkState
                .collect {
                    // Trim is enabled only when the length is strictly over 2000. For example,
                    // 2000 disables it and 2001 enables it.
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
                            // The fragment is added only when the container does not already hold
                            // one, so repeated SIZE states do not stack copies, and the entry
                            // event is logged once per add.
                            if (supportFragmentManager.findFragmentById(R.id.edit_tab_container) !is FragmentSize) {
                                supportFragmentManager.commit {
                                    add(R.id.edit_tab_container, FragmentSize::class.java, Bundle(), "FRAGMENT_SIZE")
                                }
                                com.bumptech.glide.Analytics.logEdit("编辑页_画幅_进入")
                            }
                        }

                        EditViewState.BACKGROUND -> {
                            // The same guard applies here, but this fragment is added with null
                            // arguments instead of an empty Bundle.
                            if (supportFragmentManager.findFragmentById(R.id.edit_tab_container) !is FragmentBackground) {
                                supportFragmentManager.commit {
                                    add(R.id.edit_tab_container, FragmentBackground::class.java, null, "FRAGMENT_BACKGROUND")
                                }
                                com.bumptech.glide.Analytics.logEdit("编辑页_壁纸_进入")
                            }
                        }

                        else -> {}
                    }
                    // Runs for every view state, including ones that open no panel.
                    handleWatermarkToast(t)
                }
        }
    }

    private fun handleWatermarkToast(stateStruct: EditViewStateStruct) {
        // A toast text, when present, is shown in addition to any watermark tip chosen below.
        stateStruct.toastTextRes?.let {
            showToast(it)
        }
        // Scrolling wins over distance. A distance of 1 gives the one-space tip, any other nonzero
        // distance gives the multiple-space tip, and 0 adds no tip. For example, a distance of 3
        // appends WATERMARK_MULTIPLE_SPACE.
        if (stateStruct.watermarkToastScroll) {
            editViewModel.appendToastTip(TipType.SCROLLABLE_WATERMARK)
        } else if (stateStruct.watermarkToastDistance == 1) {
            editViewModel.appendToastTip(TipType.WATERMARK_ONE_SPACE)
        } else if (stateStruct.watermarkToastDistance != 0) {
            editViewModel.appendToastTip(TipType.WATERMARK_MULTIPLE_SPACE)
        }
    }
}
