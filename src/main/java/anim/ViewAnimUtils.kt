package anim

import android.view.View

object ViewAnimUtils {

    /**
     * Fades the view in while it slides up from distanceDp below its place, over 300 ms.
     */
    @JvmStatic
    fun fadeInWithTranslation(view: View, distanceDp: Int) {
        view.animate().cancel()
        view.alpha = 0f
        view.translationY = distanceDp * view.resources.displayMetrics.density
        view.animate().alpha(1f).translationY(0f).setDuration(300L).start()
    }
}
