/*
 * Camera-detail screen used inside the editor, sharing the editor's activity-scoped view models.
 * When the base class reports a loaded camera, it saves it through editCameraSaveCoroutine in a
 * new main-thread coroutine scope rather than the fragment's lifecycle scope.
 */
package com.prilaren.camcorder.preview

import androidx.fragment.app.activityViewModels
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class EditCameraDetailFragment : BaseCameraDetailFragment() {
    val editVm: EditVM by activityViewModels()
    val editCameraVm: EditCameraVM by activityViewModels()
    val undoRedoVm: EditUndoRedoVM by activityViewModels()

    override val cameraType: Int
        get() {
            // Reports the editor's detail destination id to the base class.
            return R.id.edit_camera_detail
        }

    override fun onCameraLoaded(camera: AnalogCamera, isCached: Boolean) {
        MainScope().launch { editCameraSaveCoroutine(camera) }
    }
}
