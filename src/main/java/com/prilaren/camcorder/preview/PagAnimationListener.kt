package com.prilaren.camcorder.preview

import org.libpag.PAGView

/**
 * Listens to the tear animation of the demo page. The animation plays once on entry and the page
 * keeps its last frame, so no step of it changes the page.
 */
class PagAnimationListener(private val fragment: CameraPreviewFragment) : PAGView.PAGViewListener {
    override fun onAnimationStart(view: PAGView?) {
    }

    override fun onAnimationEnd(view: PAGView?) {
    }

    override fun onAnimationCancel(view: PAGView?) {
    }

    override fun onAnimationRepeat(view: PAGView?) {
    }

    override fun onAnimationUpdate(view: PAGView?) {
    }
}
