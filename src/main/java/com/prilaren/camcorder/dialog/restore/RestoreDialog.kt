/*
 * Shows a spinning loading dialog while a restore runs, then hands off to a follow-up dialog.
 * onViewCreated sizes and spins the icon, starts a three-second timer that ends the back-press
 * hold and shows the cancel icon, and launches RestoreStateCollector with
 * RestoreDialogExceptionHandler attached. Outcomes arrive as RestoreResultException subtypes, and
 * the handler maps each one to a RestoreFailedDialog subclass. The rotation animator is shared by
 * onViewCreated, dismiss and onDestroyView; the last two cancel it because its listener writes to
 * binding.
 */
package com.prilaren.camcorder.dialog.restore

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.DialogRestoreBinding
import com.prilaren.camcorder.setting.BaseDialogFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class RestoreDialog : BaseDialogFragment() {

    override fun dismiss() {
        rotateAnimator?.cancel()
        super.dismiss()
    }

    /**
     * Receives the exceptions that escape the collector coroutine, because it is installed on that
     * root launch. Every delivered exception ends with navigateUp, so a type that matches no
     * branch closes this dialog without showing a follow-up.
     */
    private class RestoreDialogExceptionHandler(private val dialog: RestoreDialog) : CoroutineExceptionHandler {
        override val key: CoroutineContext.Key<*>
            get() = CoroutineExceptionHandler.Key

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is RestoreResultException.NoLogin) {
                RestoreNoLoginTwiceDialog().show(dialog.parentFragmentManager, "restore_no_login_dialog")
            } else if (exception is RestoreResultException.DataRecorded) {
                RestoreSucNoLoginDialog().show(dialog.parentFragmentManager, "restore_no_login_dialog")
            } else if (exception is RestoreResultException.OtherFailure) {
                RestoreFailedDialog().show(dialog.parentFragmentManager, "restore_failure_dialog")
            }
            dialog.findNavController().navigateUp()
        }
    }

    val navArgs: RestoreDialogArgs by navArgs<RestoreDialogArgs>()

    lateinit var binding: DialogRestoreBinding

    private var rotateAnimator: ValueAnimator? = null

    private var showCancelIcon = true

    // Holds back presses until the initial wait is over
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        // The first back press is consumed and only turns this callback off, so later presses
        // reach the dispatcher's other handlers. updateCancelVisibility also turns it off after
        // the wait.
        override fun handleOnBackPressed() {
            isEnabled = false
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backCallback = onBackPressedCallback
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        val hostActivity = requireActivity()
        // Closes the dialog whenever the host activity stops. The observer is removed in the
        // fragment's onDestroy, so the activity does not keep a finished fragment.
        val activityObserver = object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                dismiss()
            }
        }
        hostActivity.lifecycle.addObserver(activityObserver)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                hostActivity.lifecycle.removeObserver(activityObserver)
            }
        })
    }

    override fun onDestroyView() {
        rotateAnimator?.cancel()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogRestoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.post {
            // This is posted, so it runs after onViewCreated returns. It makes the icon square at
            // the screen width less 140dp: for example, 1080px at density 3 gives 1080 - 420 =
            // 660, so the icon is 660x660.
            val dialogWidth = resources.displayMetrics.widthPixels - (140 * resources.displayMetrics.density).toInt()
            val params = binding.iconLoading.layoutParams
            params.width = dialogWidth
            params.height = dialogWidth
            binding.iconLoading.layoutParams = params
        }

        // Cancels any animator left from an earlier view. The null interpolator gives linear
        // timing, so the icon turns at a steady rate, one full turn every 1.2 s, until it is
        // cancelled.
        rotateAnimator?.cancel()
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            interpolator = null
            addUpdateListener  {
                binding.iconLoading.rotation = it.animatedValue as Float
            }
            start()
        }
        AppHelpers.setThrottledClickListener(binding.ok) {
            dismiss()
        }
        AppHelpers.setThrottledClickListener(binding.iconCancel) {
            dismiss()
        }

        // This runs in the fragment's lifecycle scope, so if the fragment is destroyed within
        // three seconds the delay is cancelled and nothing changes.
        lifecycleScope.launch {
            delay(3000L)
            updateCancelVisibility()
        }

        lifecycleScope.launch(RestoreDialogExceptionHandler(this@RestoreDialog)) {
            RestoreStateCollector(this@RestoreDialog).invoke(this)
        }
    }

    private fun updateCancelVisibility() {
        // Lets back presses close the dialog. Because showCancelIcon is true here, the cancel icon
        // becomes visible.
        onBackPressedCallback.isEnabled = false

        binding.iconCancel.visibility = when {
            !showCancelIcon -> View.GONE
            else -> View.VISIBLE
        }
    }
}
