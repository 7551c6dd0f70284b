package com.prilaren.camcorder.frame

import com.prilaren.camcorder.model.frame.CameraFrameRenderConfig

object DefaultFrameRenderConfigProvider : () -> CameraFrameRenderConfig {
    /**
     * Defaults: frame "none", four ratios, ratio type "ALL" and no templates.
     */
    override fun invoke() = CameraFrameRenderConfig(
        frameId = "none",
        supportRatio = listOf(
            "16x9",
            "9x16",
            "4x5",
            "5x4",
        ),
        supportRatioType = "ALL",
        templates = emptyList()
    )
}
