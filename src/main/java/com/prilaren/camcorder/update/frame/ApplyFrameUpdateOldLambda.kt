/*
 * Runs the same apply flow for FrameUpdateDialogOld, taking the selected page from previewPager
 * and storing it in lastPosition. A loading view is shown while CameraVM checks support for the
 * update's camera and frame. On success it selects the camera, saves the frame as its default,
 * marks the camera used, returns to emptyFragment and logs analytics; otherwise a network-error
 * toast is shown.
 */
package com.prilaren.camcorder.update.frame

import androidx.navigation.fragment.findNavController
import androidx.fragment.app.createViewModelLazy
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.manager.DefaultFrameManager
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo

internal class ApplyFrameUpdateOldLambda(
    private val dialog: FrameUpdateDialogOld,
    private val frame: FrameUpdateInfo,
) {

    suspend operator fun invoke() {
        dialog.lastPosition = dialog.binding.previewPager.currentItem
        val currentPos = dialog.lastPosition

        dialog.setLoadingVisible(true)

        // CameraVM is created lazily in the activity's ViewModelStore, so it is the instance the
        // activity shares. Because the producer passed to FragmentExtrasLambda is null, the
        // activity's default creation extras are used, and the activity's default factory creates
        // the ViewModel.
        val cameraVM by dialog.createViewModelLazy(
            CameraVM::class,
            { dialog.requireActivity().viewModelStore },
            FragmentExtrasLambda(null, dialog),
            DefaultViewModelFactoryLambda(dialog),
        )
        val isCameraSupported = cameraVM.checkCameraSupported(frame.camera)
        val isFrameSupported = cameraVM.checkFrameSupported(frame.id)

        dialog.setLoadingVisible(false)
        // Ignore the result if another page was selected in the meantime
        if (dialog.lastPosition != currentPos) return
        if (!dialog.isAdded || dialog.isDetached) return

        if (isCameraSupported && isFrameSupported) {
            cameraVM.selectCamera(frame.camera)
            // 更新默认边框
            DefaultFrameManager.setDefaultFrame((cameraVM.currentCamera.value as AnalogCamera).id, frame.id)
            PopDataPrefs.INSTANCE.markCameraUsed(frame.camera)
            val controller = dialog.findNavController()
            // Pops back to emptyFragment when it is on the back stack, otherwise navigates to it.
            if (!controller.popBackStack(R.id.emptyFragment, false)) {
                controller.navigate(R.id.emptyFragment)
            }
            com.bumptech.glide.Analytics.logFrameUpdate("边框上新_边框${frame.id}_使用")
            if (frame.pro) {
                com.bumptech.glide.Analytics.logFrameUpdate("边框上新_会员边框${frame.id}_使用")
            }
        } else {
            BaseFragment.showToast(dialog, dialog.getString(R.string.network_error))
        }
    }
}
