/*
 * Launches a coroutine in the given scope that loads the config's background asset image with
 * Glide into the fragment's background view. The coroutine stays suspended until
 * PreviewLoadListener resumes its continuation.
 */
package com.prilaren.camcorder.preview

import com.bumptech.glide.Glide
import com.prilaren.camcorder.exoplayer.preview.PreviewLoadListener
import com.prilaren.camcorder.model.campre.PreviewConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ConfigLoadLauncher(
    private val fragment: CameraPreviewFragment,
    private val config: PreviewConfig,
) {
    /**
     * Callers can join the returned job to wait for the background to load; the asset path is
     * camera/bg/ plus config.background, so a background named x.png loads camera/bg/x.png.
     */
    suspend operator fun invoke(scope: CoroutineScope): Job =
        scope.launch {
            // Suspends until the background image load reports back through the listener
            suspendCancellableCoroutine<Unit> { cont ->
                com.bumptech.glide.MediaHelpers.loadAssetImage(Glide.with(fragment.requireContext()), "camera/bg/${config.background}")
                    .listener(PreviewLoadListener(cont, 2))
                    .into(fragment.binding.ivBackground)
            }
        }
}
