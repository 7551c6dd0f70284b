package com.prilaren.camcorder.model.update.frame

/** The frame update pop-up config. */
data class FrameUpdateConfig(
    val version: Int = 0,
    val frames: List<FrameUpdateInfo> = emptyList(),
)
