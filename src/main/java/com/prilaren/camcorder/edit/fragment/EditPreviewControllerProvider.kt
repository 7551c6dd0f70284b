/*
 * Builds the preview controller that matches the fragment's media type, read when invoke runs. Any
 * type other than IMAGE gets a GlPreviewController wired with ready, seek and play-toggle handlers
 * bound to the fragment. IMAGE gets a PreviewRenderer that takes only the ready handler.
 */
package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.edit.controller.GlPreviewController
import com.prilaren.camcorder.edit.controller.PreviewControllerBase
import com.prilaren.camcorder.edit.controller.PreviewRenderer
import com.prilaren.camcorder.edit.vm.EditMediaType

class EditPreviewControllerProvider(private val fragment: EditPreviewFragment) :
    () -> PreviewControllerBase {
    override fun invoke(): PreviewControllerBase =
        if (fragment.editVmOf().mediaType != EditMediaType.IMAGE) GlPreviewController(
            PreviewRendererReadyHandler(fragment),
            PreviewPlayTimeSeekHandler(fragment),
            PreviewPlayingToggleHandler(fragment)
        ) else PreviewRenderer(
            PreviewRendererReadyHandler(fragment)
        )
}
