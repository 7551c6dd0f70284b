/*
 * Listens to a PAG image animation and reacts only to its start. At that point it launches
 * DelayedCanResponseTask with a fresh BooleanRef on the fragment's lifecycle scope, so the job is
 * cancelled along with that scope. The other callbacks do nothing.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.libpag.PAGImageView

class PreviewAnimationListener(
    private val fragment: ProjectPreviewFragment,
    private val anim: Ref.ObjectRef<Job?>
) : PAGImageView.PAGImageViewListener {
    override fun onAnimationStart(view: PAGImageView?) {
        // The job is kept in the shared ref, so tapping the guide mask can cancel it.
        anim.element = fragment.lifecycleScope.launch(
            block = DelayedCanResponseTask(Ref.BooleanRef())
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
