package pag

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import org.libpag.PAGFile
import org.libpag.PAGView
import transition.TransitionCallback

/**
 * Holds one PAG animation. The PAGView is made on the first load, so a holder that never plays
 * costs nothing. Paths starting with "assets://" are read from the app's assets.
 */
class PagHolderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), PAGView.PAGViewListener {

    var callback: TransitionCallback? = null
        private set

    var pagView: PAGView? = null

    /** Set once the animation is over for good; a later start then changes nothing. */
    var finished = false

    /** A still image shown until the animation starts, if any. */
    var imageView: android.widget.ImageView? = null

    fun setCallback(callback: TransitionCallback?) {
        this.callback = callback
    }

    /** Loads the file at [path]; [repeatCount] 0 or less repeats for ever. */
    fun load(path: String, repeatCount: Int) {
        val view = pagView ?: PAGView(context).also {
            it.addListener(this)
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            pagView = it
        }
        val file = if (path.startsWith(ASSETS)) {
            PAGFile.Load(context.assets, path.substring(ASSETS.length))
        } else {
            PAGFile.Load(path)
        }
        view.setComposition(file)
        view.setRepeatCount(repeatCount)
    }

    fun play() {
        pagView?.let {
            it.progress = 0.0
            it.play()
        }
    }

    fun pause() {
        pagView?.pause()
    }

    fun release() {
        pagView?.let {
            it.removeListener(this)
            it.stop()
            it.freeCache()
        }
        pagView = null
        callback = null
        removeAllViews()
    }

    override fun onAnimationStart(view: PAGView?) {
        callback?.onStart()
    }

    override fun onAnimationEnd(view: PAGView?) {
        callback?.onEnd()
    }

    override fun onAnimationCancel(view: PAGView?) {
        callback?.onCancel()
    }

    override fun onAnimationRepeat(view: PAGView?) {
    }

    override fun onAnimationUpdate(view: PAGView?) {
    }

    private companion object {
        const val ASSETS = "assets://"
    }
}
