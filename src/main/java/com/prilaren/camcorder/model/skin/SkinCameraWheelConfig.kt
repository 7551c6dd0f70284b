/*
 * A SkinReplace entry of type cameraWheel with a required viewId and two nullable color strings.
 */
package com.prilaren.camcorder.model.skin

data class SkinCameraWheelConfig(override val type: String = "cameraWheel",
                                 override val viewId: String,
                                 val longIntervalColor: String?,
                                 val shortIntervalColor: String?
) : SkinReplace()
