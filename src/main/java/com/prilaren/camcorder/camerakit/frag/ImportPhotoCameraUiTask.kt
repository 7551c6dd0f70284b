/*
 * Runs one UI step of the import-photo camera screen, chosen by the integer action code given at
 * construction. Some steps chain into others: codes 4, 6, 7 and 9 hide a button, animate a group
 * of items, and hand a new task with code 8, 10, 13 or 12 to run once that animation ends. Other
 * codes stop recording, store a captured photo, register views with the rotation controller, show
 * or hide the shoot button, or scroll lists. Many steps first check that the activity is still
 * alive before touching views.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.fragment.BaseFragment

import android.view.View
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.activity.camera.CameraActivity
import com.prilaren.camcorder.databinding.FragmentImportPhotoCameraBinding
import com.prilaren.camcorder.helper.ui.ViewRotationHolder
import com.prilaren.camcorder.view.toast.ToastVM
import kotlinx.coroutines.flow.update
import java.io.File

/**
 * Runnables posted by ImportPhotoCameraFragment; the action code selects the UI step to run.
 */
class ImportPhotoCameraUiTask(
    private val fragment: ImportPhotoCameraFragment,
    private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            // Unlike code 1, this stops recording whether or not storage access is granted.
            0 -> {
                if ((fragment.requireActivity() as CameraActivity).isFinishingOrDestroyed()) return
                fragment.stopVideoRecording()
            }
            1 -> {
                if ((fragment.requireActivity() as CameraActivity).isFinishingOrDestroyed()) return
                // Without storage access this code does nothing, so recording is not stopped.
                if (permission.PermissionChecks.hasStorageAccess()) {
                    fragment.stopVideoRecording()
                }
            }
            2 -> fragment.onStartRecord()
            3 -> {
                // photoPath is read when the task runs, not when it was created, so whichever path
                // is set at that moment is checked and stored.
                val targetFile = File(fragment.photoPath)
                if (targetFile.exists()) {
                    val cv = fragment.cameraVM
                    val path = fragment.photoPath
                    // Append the captured photo to a copy of the current order list
                    val list = ArrayList(cv.cameraOrderList.value)
                    // The new list is the old order with this path appended, e.g. [a, b] becomes
                    // [a, b, p].
                    list.add(path)
                    cv.cameraOrderFlow.update { list }
                    // trySend does not suspend, so this step never waits on the page event.
                    cv.pageEvents.trySend(true)
                } else {
                    // When the file is missing, the order list is left unchanged and only a
                    // failure toast is shown.
                    BaseFragment.showToast(fragment, CamApp.appHolder.getAppContext().getString(R.string.slide_shoot_photo_failed_toast))
                }
            }
            4 -> {
                if (fragment.isActivityGone()) return
                // The flag changes before the animation starts, so code 7 run during it already
                // picks normalItems.
                fragment.isFrontMode = false
                fragment.binding.btnNormalMode.setVisibility(View.INVISIBLE)
                // After the normal items animate, code 8 shows the front-mode button, so the two
                // mode buttons trade visibility.
                ImportPhotoCameraFragment.animateItems(fragment, fragment.normalItems.value, ImportPhotoCameraUiTask(fragment, 8))
            }
            5 -> {
                val ctrl = fragment.getUiRotateController()
                val b: FragmentImportPhotoCameraBinding = fragment.binding
                ctrl.addViews(
                    b.btnRatio, b.btnCameraFacing, b.btnFlashMode, b.btnMore, b.ivCountBg, b.ivDelete, b.btnGrid,
                    b.ivAlbum, b.btnClose, b.ivBack, b.btnDelay, b.tvCount, b.tvDelayTime,
                    b.tvFlash, b.ivTip, b.tvRatio, b.tvTip
                )
                fragment.updateUiRotation()
                val ctrl2 = fragment.getUiRotateController()
                val c: View? = b.rotateContainer
                var rotHolder: ViewRotationHolder? = null
                // The container gets a rotation holder only when it exists, is attached to a
                // window and has a View parent; otherwise it is not rotated.
                if (c != null && c.isAttachedToWindow && c.getParent() is View) {
                    rotHolder = ViewRotationHolder(c)
                }
                if (rotHolder != null) ctrl2.rotationHolders.add(rotHolder)
                // Adds an overlay updater tied to btnRatio as another rotation target.
                fragment.getUiRotateController().addTarget(CameraOverlayUpdater(fragment, b.btnRatio, DefaultOverlayFactory))
            }
            6 -> {
                if (fragment.isActivityGone()) return
                // Mirror of code 4: enters front mode, and code 10 later shows the normal-mode
                // button.
                fragment.isFrontMode = true
                fragment.binding.btnFrontMode.setVisibility(View.INVISIBLE)
                ImportPhotoCameraFragment.animateItems(fragment, fragment.frontItems.value, ImportPhotoCameraUiTask(fragment, 10))
            }
            7 -> {
                if (fragment.isActivityGone()) return
                fragment.binding.btnOptions.setVisibility(View.INVISIBLE)
                // Animates the item group that matches the current mode; code 13 then shows the
                // delay group.
                ImportPhotoCameraFragment.animateItems(fragment, if (fragment.isFrontMode) fragment.frontItems.value else fragment.normalItems.value, ImportPhotoCameraUiTask(fragment, 13))
            }
            8 -> {
                fragment.binding.btnFrontMode.setVisibility(View.VISIBLE)
            }
            9 -> {
                if (fragment.isActivityGone()) return
                val lv = fragment.binding.delayGroup
                lv.setVisibility(View.INVISIBLE)
                // Reverse of code 7: hides the delay group, animates its items, and code 12 brings
                // the options button back.
                ImportPhotoCameraFragment.animateItems(fragment, fragment.delayItems.value, ImportPhotoCameraUiTask(fragment, 12))
            }
            10 -> fragment.binding.btnNormalMode.setVisibility(View.VISIBLE)
            11 -> {
                // Removes the colour temperature target and reapplies rotation to the targets that
                // remain.
                fragment.getUiRotateController().removeTarget(fragment.colorTemperatureModel)
                fragment.updateUiRotation()
            }
            12 -> {
                fragment.binding.btnOptions.setVisibility(View.VISIBLE)
                // animateEnd receives a single-group array and no follow-up task.
                ImportPhotoCameraFragment.animateEnd(fragment, arrayOf(fragment.normalItems.value), null)
            }
            13 -> {
                fragment.binding.delayGroup.setVisibility(View.VISIBLE)
                ImportPhotoCameraFragment.animateEnd(fragment, arrayOf(fragment.delayItems.value), null)
            }
            14 -> fragment.applyFrontFlashlight()
            15 -> fragment.binding.ivCaptureMask.setVisibility(View.GONE)
            16 -> {
                fragment.onProjectLoaded(null)
                fragment.restoreBrightness()
            }
            17 -> fragment.restoreBrightness()
            // Checks the frame against the ratio currently selected in the view model.
            18 -> fragment.checkFrameRatio(fragment.cameraVM.getSelectedRatio())
            // Codes 19 and 23 run the same step: show the shoot button and the record button.
            19 -> {
                if (!fragment.isActivityGone()) {
                    fragment.binding.btnShoot.setVisibility(View.VISIBLE)
                    fragment.showRecordButton()
                }
            }
            // Code 20 and the else branch both hide the shoot button but load different images:
            // the pressed photo image here, the countdown image there.
            20 -> {
                if (!fragment.isActivityGone()) {
                    fragment.binding.btnShoot.setVisibility(View.INVISIBLE)
                    fragment.binding.btnShoot.setImageResource(R.drawable.selector_btn_shoot_pic_press)
                }
            }
            21 -> {
                // Scrolls to the last thumbnail; with 5 items the target index is 4.
                val last2 = fragment.thumbAdapter.getItemCount() - 1
                fragment.binding.rvThumbnails.smoothScrollToPosition(last2)
            }
            22 -> {
                var last = fragment.cameraVM.cameraOrderList.value.size - 1
                // Clamps for an empty list: size 0 gives -1, which becomes 0.
                if (last < 0) last = 0
                fragment.binding.rvCapturedPhotos.smoothScrollToPosition(last)
            }
            23 -> {
                if (!fragment.isActivityGone()) {
                    fragment.binding.btnShoot.setVisibility(View.VISIBLE)
                    fragment.showRecordButton()
                }
            }
            else -> {
                // Reached by any code outside 0 to 23, e.g. 24 or -1.
                if (!fragment.isActivityGone()) {
                    fragment.binding.btnShoot.setVisibility(View.INVISIBLE)
                    fragment.binding.btnShoot.setImageResource(R.drawable.btn_count_down)
                }
            }
        }
    }
}
