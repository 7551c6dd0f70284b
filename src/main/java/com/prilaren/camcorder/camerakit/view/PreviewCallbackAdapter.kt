package com.prilaren.camcorder.camerakit.view

/**
 * The preview callback of a camera view: when the GL surface is ready the view binds the camera
 * (PreviewTask 1 on the main thread).
 */
class PreviewCallbackAdapter(@JvmField val host: CameraPreviewView) : PreviewCallback
