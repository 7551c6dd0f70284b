/*
 * Applies the frame update shown on the selected page of a FrameUpdateDialog. It records the page,
 * shows a loading state, and asks the activity-scoped CameraVM whether the update's camera and
 * frame are supported. If both are supported, it selects the camera, stores the frame as that
 * camera's default, marks the camera used, returns to emptyFragment and logs analytics; otherwise
 * it shows a network-error toast. Nothing happens after the checks if the page changed or the
 * dialog left its host.
 */
package com.prilaren.camcorder.update.frame

import androidx.navigation.fragment.findNavController
import androidx.fragment.app.activityViewModels
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.manager.DefaultFrameManager
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo

internal class ApplyFrameUpdateLambda(
    private val dialog: FrameUpdateDialog,
    private val frame: FrameUpdateInfo,
) {

    suspend operator fun invoke() {
        // The page index is saved before the support checks so it can be compared after they
        // return.
        dialog.position = dialog.frameViewModel.currentIndex.value
        val currentPos = dialog.position

        dialog.setTryNowLoading(true)

        val cameraVM by dialog.activityViewModels<CameraVM>()
        val isCameraSupported = cameraVM.checkCameraSupported(frame.camera)
        val isFrameSupported = cameraVM.checkFrameSupported(frame.id)

        dialog.setTryNowLoading(false)
        // Ignore the result if another page was selected in the meantime
        if (dialog.position != currentPos) return
        if (!dialog.isAdded || dialog.isDetached) return

        if (isCameraSupported && isFrameSupported) {
            cameraVM.selectCamera(frame.camera)
            // 更新默认边框
            DefaultFrameManager.setDefaultFrame((cameraVM.currentCamera.value as AnalogCamera).id, frame.id)
            PopDataPrefs.INSTANCE.markCameraUsed(frame.camera)
            val controller = dialog.findNavController()
            // popBackStack returns false when emptyFragment is not on the back stack, and in that
            // case it is navigated to instead.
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
