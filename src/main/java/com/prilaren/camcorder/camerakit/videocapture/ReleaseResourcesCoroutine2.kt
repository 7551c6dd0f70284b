/*
 * Releases the GL objects and surfaces created by setupPipelineCoroutine2.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.opengl.GLES20

internal suspend inline fun FixVideoCapture.releaseResourcesCoroutine2() {
    glRenderThread.releaseSurface(eglSurface)
    eglSurface = null

    cameraSurfaceTexture?.release()
    cameraSurfaceTexture = null

    // A texture id of -1 means there is no texture to delete, so calling this twice deletes
    // nothing twice.
    if (cameraTextureId != -1) {
        GLES20.glDeleteTextures(1, intArrayOf(cameraTextureId), 0)
        cameraTextureId = -1
    }

    glRenderThread.releaseSurface(encoderEglSurface)
    encoderEglSurface = null

    fboManager?.release()
    effectChain?.release()
}
