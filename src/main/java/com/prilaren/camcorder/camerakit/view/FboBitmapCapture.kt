/*
 * Takes the preview's current frame texture, blurs it with a Gaussian blur using two framebuffers
 * from the view's FboManager, and reads the blurred output back as a Bitmap. It also acts as a
 * suspend function of a CoroutineScope, which only calls capture. The result is null when no frame
 * can be captured or the output has no size.
 */
package com.prilaren.camcorder.camerakit.view

import kotlinx.coroutines.CoroutineScope
import android.graphics.Bitmap
import app.gl.filter.GaussianBlur

class FboBitmapCapture(private val view: CustomPreview) : suspend (CoroutineScope) -> Bitmap? {

    override suspend fun invoke(scope: CoroutineScope): Bitmap? = capture()


    // 获取当前帧图像
    suspend fun capture(): Bitmap? {
        val view = this.view
        // 当前帧贴图
        val tempTexture = CustomPreview.captureFrame(view) ?: return null
        // 模糊处理
        val gaussianBlur = GaussianBlur()
        val adapter = view.fboManager
        val fbo0 = adapter.obtainLike(tempTexture)
        // fbo0 takes the intermediate blur pass and fbo1 the final output, and both are obtained
        // like the captured texture.
        val fbo1 = adapter.obtainLike(tempTexture)
        gaussianBlur.inputTexture = tempTexture
        gaussianBlur.tempTexture = fbo0
        gaussianBlur.outputTexture = fbo1
        gaussianBlur.radius = 30
        gaussianBlur.sigma = 60f
        // Steps are one texel each way, e.g. 1/720 for a 720-pixel-wide texture.
        gaussianBlur.horizontalStep = 1f / tempTexture.width
        gaussianBlur.verticalStep = 1f / tempTexture.height
        gaussianBlur.apply()
        fbo0.release()
        var bitmap: Bitmap? = null
        if (fbo1.width > 0 && fbo1.height > 0) {
            bitmap = fbo1.toBitmap(true)
            tempTexture.release()
            fbo1.release()
        }
        return bitmap
    }
}
