/*
 * Frees the camera surface and its SurfaceTexture, the OES texture and EGL surface, then the FBO
 * manager and the effect pipeline.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.opengl.GLES20

internal suspend fun CustomVideoCapture.releaseResources() {
    cameraSurface?.close()
    cameraSurface = null
    surfaceTexture?.release()
    surfaceTexture = null
    // -1 means no texture is held, so a repeated call skips the delete.
    if (oesTextureId != -1) {
        val textures = intArrayOf(oesTextureId)
        GLES20.glDeleteTextures(1, textures, 0)
        oesTextureId = -1
    }
    glThread.releaseSurface(eglSurface)
    eglSurface = null

    fboManager?.release()

    effectPipeline?.release()
}
