package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.camerakit.videocapture.CustomVideoCapture

/**
 * Set as the preview's record callback while a video is recorded: the preview renderer then draws
 * each frame into the capture's encoder surface too.
 */
class CaptureRecordAdapter(
    @JvmField val capture: CustomVideoCapture,
    @JvmField val cameraView: CameraPreviewView,
) : RecordCallback
