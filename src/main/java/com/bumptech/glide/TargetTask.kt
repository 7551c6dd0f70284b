/*
 * Runs exactly one action per call, with kind choosing the branch: running a wrapped task with
 * error logging, fading in a purchase hint, flushing crash records, resetting refund flags and
 * showing a prompt, refilling a refund form from a saved draft, or reporting a network error.
 */
package com.bumptech.glide

import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import android.widget.Toast
import feedback.ui.RefundFormTask
import feedback.ui.RefundUploadCallback
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.purchase.PurchaseSuccessView
import com.prilaren.utils.AppUtils
import com.prilaren.debug.crash.CrashRecorder
import com.prilaren.feedback.RefundProcessActivity
import app.feedback.HolderWrapper
import app.media.TaggedHandler
import app.ui.MultiHolder

// Runs one of several tasks on target, chosen by kind.
class TargetTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    /**
     * kind selects the task, and target is cast to the type that branch expects. A mismatched pair
     * throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            5 -> {
                val task = (target as Runnable)
                // Exceptions from the wrapped task are logged rather than propagated, while Errors
                // still escape.
                try {
                    task.run()
                } catch (e: Exception) {
                    AppUtils.logError("Executor", "Background execution failure.", e)
                }
            }
            6 -> {
                val success = target as PurchaseSuccessView
                // The alpha fades from fully transparent to opaque over 300 ms.
                ObjectAnimator.ofFloat(success.binding.hintAnim, "alpha", 0.0f, 1.0f).also {
                    it.duration = 300
                    it.start()
                }
            }
            7 -> {
                val recorder = target as CrashRecorder
                Log.i("d", "run: flush --> " + CrashRecorder.save(recorder))
            }
            9 -> {
                val callback = (target as RefundUploadCallback)
                val uploader = callback.activity.uploader
                // When uploader is null, its loading state is left untouched.
                uploader?.setLoading(false)
                callback.activity.also {
                    // The preferences are created on first use so the edit below never sees null;
                    // mode 0 is Context.MODE_PRIVATE.
                    if (it.prefs == null) it.prefs = it.getSharedPreferences("SP_NAME", 0)
                    // Both flags go through one editor and are written asynchronously by apply.
                    it.prefs.edit().also {
                        it.putBoolean("SHOW_REFUND_ENTRY", true)
                        it.putBoolean("REFUND_HISTORY", false)
                    }.apply()
                }.also {
                    // The prompt is bound only after the flags are saved, and it receives a
                    // HolderWrapper around this task.
                    MultiHolder(it, it.rootView).bind(
                        it.getString(R.string.adlib_ask_2_title),
                        it.getString(R.string.adlib_ask_2_sure),
                        HolderWrapper(this))
                }
            }
            10 -> {
                val task = target as RefundFormTask
                val activity = task.activity
                // Nothing is restored when no draft is saved.
                activity.refundDraft?.let {
                    activity.also {
                        it.refundReasonText.setText(it.refundDraft.refundReason)
                        it.refundReasonInMenuText.setText(it.refundDraft.refundReason)
                        it.detailsEdit.setText(it.refundDraft.refundReasonDetail)
                        // The counter uses the length of the details text set just above, so it
                        // must follow that setText.
                        it.detailsNumText.setText(it.getString(R.string.adlib_text_details_num, it.detailsEdit.text.length))

                        // These steps are posted to the views' message queues and run after this
                        // restore finishes.
                        it.evidenceImgArea.post(RefundFormTask(it, 4))
                        it.orderDetailsBar.post(RefundFormTask(it, 5))

                        it.orderNumEdit.setText(it.refundDraft.wxorderNum)
                        // A zero amount shows an empty field, which also hides the currency label
                        // below.
                        val money = if (it.refundDraft.wxorderMoney.toFloat() == 0f) "" else it.refundDraft.wxorderMoney.toString()
                        it.refundNumEdit.setText(money)
                        it.yuanText.visibility = if (money.isEmpty()) View.GONE else View.VISIBLE
                        it.wxNumEdit.setText(it.refundDraft.wxid)
                        // This runs last so that validation sees every restored field.
                        it.submitText.isSelected = it.validateForm(false)
                    }
                }
            }
            else -> {
                // Every kind not matched above, including unknown ones, lands here and expects a
                // TaggedHandler whose payload is a RefundProcessActivity.
                val handlerWrap = target as TaggedHandler
                Toast.makeText(handlerWrap.payload as RefundProcessActivity, R.string.network_error, Toast.LENGTH_SHORT).show()
                (handlerWrap.payload as RefundProcessActivity).requesting = false
            }
        }
    }
}
