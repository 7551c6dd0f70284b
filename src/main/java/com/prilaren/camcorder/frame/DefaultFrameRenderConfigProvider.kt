package com.prilaren.camcorder.frame

import com.prilaren.camcorder.model.frame.CameraFrameRenderConfig

object DefaultFrameRenderConfigProvider : () -> CameraFrameRenderConfig {
    /**
     * Defaults: frame "none", four ratios, screen key "ALL" and an empty frame-id list.
     */
    override fun invoke() = CameraFrameRenderConfig(
        defaultFrameId = "none",
        defaultRatioValueList = listOf(
            "16x9",
            "9x16",
            "4x5",
            "5x4",
        ),
        appliedScreenKey = "ALL",
        appliedFrameIdList = emptyList()
    )
}
