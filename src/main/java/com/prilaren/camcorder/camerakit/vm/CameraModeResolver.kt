/*
 * Decides a camera's capture mode from the saved per-camera modes and the Live preference, lowers
 * any choice the camera cannot support, and saves each such correction through CameraModeManager.
 */
package com.prilaren.camcorder.camerakit.vm

import com.prilaren.camcorder.camerakit.manager.CameraModeManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.CameraDefaultModeNew

class CameraModeResolver {
    // 模式：0 视频，1 拍照，2 Live
    suspend operator fun invoke(
        cdmn: CameraDefaultModeNew,
        camera: AnalogCamera,
    ): Int {
        // With no saved mode, cameras listed in CameraModeManager.placeholder start in video (0)
        // and all others start in photo (1).
        var mode: Int = cdmn.modeMap[camera.id] ?: (
            if (camera.id !in CameraModeManager.placeholder) {
                1
            } else {
                0
            }
        )
        val useLive = cdmn.useLive

        // photo/video
        if (mode != 0 && !camera.supportPhotoMode) {
            // 要取的是视频模式，更新默认模式，保证回显时持有正确的状态
            mode = 0
            CameraModeManager.setMode(mode, camera.id)
        } else if (mode == 0 && !camera.video) {
            // 要取的是拍照模式，更新默认模式，保证回显时持有正确的状态
            mode = if (useLive) {
                2
            } else {
                1
            }
            CameraModeManager.setMode(mode, camera.id)
        }

        // live photo
        if (mode == 2 && !camera.supportLiveMode) {
            // 要取的是拍照模式，更新默认模式，保证回显时持有正确的状态
            mode = 1
            CameraModeManager.setMode(mode, camera.id)
        }

        // The returned mode re-applies useLive without saving it, so a saved 1 on a Live-capable
        // camera with useLive on returns 2, and a saved 2 with useLive off returns 1.
        if (mode == 0) {
            return 0
        } else {
            return if (useLive && camera.supportLiveMode) {
                2  // 要取Live模式，持有
            } else {
                1 // 要取拍照模式，持有
            }
        }
    }
}
