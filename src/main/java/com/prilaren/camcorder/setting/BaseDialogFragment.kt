/*
 * Base class for the app's dialogs. It builds a BaseDialog in a transparent style and registers a
 * multi-permission launcher whose result goes to callback. It also starts a ToastObserver in the
 * lifecycle scope and routes toasts to an activity-scoped ToastVM. Subclasses set callback before
 * they launch permissionLauncher.
 */
package com.prilaren.camcorder.setting

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.dialog.BaseDialog
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.view.toast.ToastVM
import kotlinx.coroutines.launch

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity, so dialogs in the same activity share one toast queue.
     */
    val toastViewModel by activityViewModels<ToastVM>()

    @JvmField
    var callback: Function1<*, *>? = null

    /**
     * Assigned in onCreate, so using it before then throws.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Returns early when the dialog has no window yet or AppUtils reports no navigation bar;
     * otherwise it applies the immersive flags.
     */
    fun applyImmersiveFlags() {
        val window = dialog?.window ?: return
        if (!AppUtils.hasNavigationBar(activity)) {
            return
        }
        // Full-screen layout with the navigation bar hidden in sticky immersive mode
        val systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Compares against the window's current flags and skips the write when they already match.
        if (systemUiVisibility != window.decorView.windowSystemUiVisibility) {
            window.decorView.systemUiVisibility = systemUiVisibility
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BaseDialog = BaseDialog(
        requireContext(),
        R.style.TransparentStateBarDialog
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // registerForActivityResult must run here, before the fragment is started. The combined
        // result is true only when every requested permission was granted, and an empty result map
        // also gives true.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            // Hands the combined result to the callback stored before the request was launched.
            @Suppress("UNCHECKED_CAST")
            (callback as? (Boolean) -> Unit)?.invoke(result.values.all { it })
        }
        // Uses the same theme that onCreateDialog passes to BaseDialog.
        setStyle(STYLE_NO_FRAME, R.style.TransparentStateBarDialog)

        // The observer coroutine runs in lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch { ToastObserver(this@BaseDialogFragment).observe() }
    }

    /**
     * Forwards to the companion helper, which Java callers can also reach statically.
     */
    fun showToast(message: String) = showToast(this, message)

    companion object {
        /** Read by callers before they cast to this class; it holds no state. */
        const val DEFAULT_ID = 0

        @JvmStatic
        fun showToast(fragment: BaseDialogFragment, message: String) {
            // Passes the fixed values -1, -1 and 1500 with the message, so every toast sent
            // through this helper uses the same settings.
            fragment.toastViewModel.enqueue(-1, -1, 1500, message)
        }
    }

}
