package com.prilaren.camcorder.project.frag

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.libpag.PAGImageView

class PreviewAnimationListener(
    private val fragment: ProjectPreviewFragment,
    private val anim: kotlin.jvm.internal.b0_2
) : PAGImageView.PAGImageViewListener {
    /**
     * Only the start callback does anything. The task runs in the fragment's lifecycleScope, so it
     * is cancelled when that lifecycle is destroyed.
     */
    override fun onAnimationStart(view: PAGImageView?) {
        fragment.lifecycleScope.launch(
            block = DelayedCanResponseTask(anim)
        )
    }

    override fun onAnimationEnd(view: PAGImageView?) {

    }

    override fun onAnimationCancel(view: PAGImageView?) {

    }

    override fun onAnimationRepeat(view: PAGImageView?) {

    }

    override fun onAnimationUpdate(view: PAGImageView?) {

    }

}
