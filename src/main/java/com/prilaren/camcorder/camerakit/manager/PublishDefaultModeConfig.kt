/*
 * Replaces the whole CameraModeManager.modeState value with the given config, discarding the
 * previous state rather than merging it.
 */
package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.model.camera.CameraDefaultModeNew
import kotlinx.coroutines.flow.update

/**
 * 发布默认选中模式配置
 */
class PublishDefaultModeConfig(private val defaultFramesFromJson: CameraDefaultModeNew) {
    suspend operator fun invoke() {
        CameraModeManager.modeState.update {
            defaultFramesFromJson
        }
    }
}
