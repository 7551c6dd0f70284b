/*
 * Handles camera switch requests from the dialog's update view model one at a time. For each
 * camera id it shows loading and checks support through the activity-scoped CameraVM. A supported
 * camera is selected, recorded as used, and followed by a return to the empty screen. An
 * unsupported one produces an error toast.
 */
package com.prilaren.camcorder.update

import androidx.fragment.app.createViewModelLazy
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.data.PopDataPrefs
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.fragment.BaseFragment

suspend fun updateCamera(dialog: CameraUpdateDialog) {
    for (cameraId in dialog.cameraUpdateViewModel.events) {
        // 处理单个事件
        dialog.setLoadingVisible(true)
        dialog.pendingCameraId = cameraId
        // The activity's store and factory give the same CameraVM instance the activity uses, not
        // one owned by the dialog.
        val cameraVm = dialog.createViewModelLazy(
            CameraVM::class,
            ActivityViewModelStoreProvider(dialog),
            ActivityCreationExtrasProvider(null, dialog),
            ActivityViewModelFactoryProvider(dialog)
        ).value
        val isCameraSupported = cameraVm.checkCameraSupported(cameraId)
        // Loading is hidden before branching, so both outcomes leave it off.
        dialog.setLoadingVisible(false)
        if (isCameraSupported) {
            cameraVm.selectCamera(cameraId)
            PopDataPrefs.INSTANCE.markCameraUsed(cameraId)
            // Navigation is skipped when the dialog is no longer visible.
            if (dialog.isVisible) {
                val controller = dialog.findNavController()
                // popBackStack returns false when emptyFragment is not on the back stack, and it
                // is navigated to instead.
                if (!controller.popBackStack(R.id.emptyFragment, false)) {
                    controller.navigate(R.id.emptyFragment)
                }
            }
        } else {
            // An unsupported camera is reported with the network error message.
            BaseFragment.showToast(dialog, CamApp.appContext.getString(R.string.network_error))
        }
    }
}
