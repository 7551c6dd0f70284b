/*
 * A dialog base that shows itself full screen and immersive, and keeps its own dismiss, cancel and
 * show listeners instead of handing them to the platform dialog. show applies the full-screen
 * window setup with FLAG_NOT_FOCUSABLE set, so the window is added without taking focus, and then
 * clears that flag; errors during show are printed, not thrown. cancel honours the cancelable
 * flag, runs the cancel listener and then dismiss, which runs the dismiss listener and drops all
 * three listeners. Detaching from the window also drops them and sets detached.
 */
package com.prilaren.camcorder.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentDialog

open class BaseDialog : ComponentDialog {

    constructor(
        context: Context, theme: Int
    ) : super(context, theme)

    var detached = false

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var showListener: DialogInterface.OnShowListener? = null

    /**
     * Mirrors the platform cancelable flag so that cancel can check it.
     */
    private var cancelable = true

    final override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        cancelable = flag
    }

    /**
     * window can be null here, and each window step is then skipped.
     */
    fun applyFullScreen() {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        window?.run {
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            decorView.setPadding(0, 0, 0, 0)
            decorView.setBackgroundColor(
                Color.TRANSPARENT
            )
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window?.run {
                attributes = attributes.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams
                        .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }

        // Flag-based immersive mode; the sticky flag lets swiped-in system bars hide again.
        window?.decorView?.run {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * The listener is only stored and the platform listener is never set, so these callbacks run
     * solely through dismiss, cancel and onStart below.
     */
    final override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    final override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        cancelListener = listener
    }

    final override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        showListener = listener
    }

    final override fun show() {
        try {
            applyFullScreen()
            super.show()

            window?.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The dismiss listener fires before super.dismiss and only once, because all listeners are
     * cleared right after. An IllegalArgumentException from super.dismiss is printed rather than
     * thrown.
     */
    override fun dismiss() {
        dismissListener?.onDismiss(this)

        cancelListener = null
        dismissListener = null
        showListener = null

        try {
            super.dismiss()
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }
    }

    final override fun cancel() {
        if (!cancelable) return
        cancelListener?.onCancel(this)
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        showListener?.onShow(this)
    }

    override fun onDetachedFromWindow() {
        detached = true

        cancelListener = null
        dismissListener = null
        showListener = null

        super.onDetachedFromWindow()
    }
}
