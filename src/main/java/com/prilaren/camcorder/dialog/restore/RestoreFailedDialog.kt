/*
 * Base dialog for restore outcomes, with a confirm action gated by an agreement checkbox.
 * onViewCreated wires the cancel, confirm, contact and checkbox clicks to small listener classes
 * that read and change the shared agreementChecked flag and animator field. It also builds the
 * agreement text with two tappable highlights. Subclasses call super.onViewCreated, restyle the
 * dialog through getBinding, and may call showWechatLogin, which shows the agreement row and
 * rebinds confirm, and hideContactViews. onCreate and onCreateView are final, so every subclass
 * keeps the same inflation and still closes when the host activity stops.
 */
package com.prilaren.camcorder.dialog.restore

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.DialogRestoreFailedBinding
import com.prilaren.camcorder.setting.BaseDialogFragment
import com.prilaren.camcorder.util.ktx.NavControllerUtils

open class RestoreFailedDialog : BaseDialogFragment() {

    /**
     * Flips the agreement flag and copies it into the checkbox's selected state; the confirm
     * listeners branch on that flag.
     */
    private class RestoreFailedToggleClick(private val dialog: RestoreFailedDialog) : (View) -> Unit {

        override fun invoke(view: View) {

            dialog.apply {
                agreementChecked = !agreementChecked
                binding.ivAgreeCheckbox.isSelected = agreementChecked
            }

        }

    }


    /**
     * When the agreement is checked, it pulses the confirm button to 1.1x and back over 200 ms,
     * then dismisses; taps made while a pulse is running are ignored. When it is unchecked, it
     * shakes the textWechat view sideways through the keyframes 0, -50, 0, 50, 0 px over 500 ms,
     * driven by one CycleInterpolator cycle, and does not dismiss.
     */
    private class RestoreFailedRetryClick(private val dialog: RestoreFailedDialog) : (View) -> Unit {

        override fun invoke(view: View) {

            dialog.apply {
                if (agreementChecked) {
                    if (animator?.isRunning == true) {
                        return
                    }
                    animator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f).apply {
                        duration = 200L
                        addUpdateListener {
                            val num = it.animatedValue as Float
                            binding.confirm.scaleX = num
                            binding.confirm.scaleY = num
                        }
                        start()
                    }

                    dismiss()
                } else {
                    animator = ObjectAnimator.ofFloat(binding.textWechat, "translationX", 0f, -50f, 0f,50f, 0f).apply {
                        duration = 500
                        interpolator = CycleInterpolator(1f)
                        start()
                    }
                }
            }

        }
    }


    /**
     * Cancel only dismisses. Some subclasses put an equivalent listener in its place.
     */
    private class RestoreFailedBackClick(private val dialog: RestoreFailedDialog) : (View) -> Unit {

        override fun invoke(view: View) {
            dialog.dismiss()
        }

    }

    /**
     * Dismisses first, then uses this fragment's nav controller to navigate to the feedback
     * destination.
     */
    private class RestoreFailedFeedbackClick(private val dialog: RestoreFailedDialog) : (View) -> Unit {

        override fun invoke(view: View) {
            dialog.dismiss()
            dialog.findNavController().navigate(R.id.nav_feedback)
        }

    }


    /**
     * showWechatLogin installs this on confirm in place of the retry listener. Its checked and
     * unchecked branches follow the same steps.
     */
    private class RestoreFailedAnimateClick(private val dialog: RestoreFailedDialog) : (View) -> Unit {

        override fun invoke(view: View) {
            dialog.apply {
                if (agreementChecked) {
                    if (animator?.isRunning == true) {
                        return
                    }
                    animator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f).apply {
                        duration = 200L
                        addUpdateListener {
                            val num = it.animatedValue as Float
                            binding.confirm.scaleX = num
                            binding.confirm.scaleY = num
                        }
                        start()
                    }

                    dismiss()

                } else {
                    animator = ObjectAnimator.ofFloat(binding.textWechat, "translationX", 0f, -50f, 0f,50f, 0f).apply {
                        duration = 500
                        interpolator = CycleInterpolator(1f)
                        start()
                    }
                }

            }

        }

    }

    /**
     * Shared by the confirm listeners. It holds either the pulse or the shake, so the running
     * check looks at whichever started last.
     */
    internal var animator: ValueAnimator? = null

    // 是否选择了用户协议,屏幕绘制的时候先选中
    internal var agreementChecked = true

    /**
     * Gives subclasses the view binding, which is set only once onCreateView has run.
     */
    protected fun getBinding() : DialogRestoreFailedBinding {
        return binding
    }

    /**
     * Hides the contact row, which is where the feedback listener is attached.
     */
    protected fun hideContactViews() {
        binding.contactIcon.visibility = View.GONE
        binding.contactText.visibility = View.GONE
    }

    protected fun showWechatLogin() {
        binding.tvAgreement.visibility = View.VISIBLE

        binding.ivAgreeCheckbox.visibility = View.VISIBLE
        binding.textWechat.setText(R.string.setting_item_wx_login)
        binding.iconWechat.visibility = View.VISIBLE
        AppHelpers.setThrottledClickListener(binding.confirm, RestoreFailedAnimateClick(this@RestoreFailedDialog))
    }

    internal lateinit var binding: DialogRestoreFailedBinding
    private val lazyCancelAction = lazy {
        { view: View ->
            view.findNavController().navigateUp()
        }
    }
    private val lazyDismissAction = lazy {
        { view: View ->
            view.findFragment<DialogFragment>().dismiss()
        }
    }

    /**
     * Dismisses when the host activity stops, unless the fragment is detached. If there is no
     * activity yet, no observer is added; otherwise the observer is removed in onDestroy.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostLifecycle = activity?.lifecycle
        val stopObserver = object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                if (!isDetached) {
                    dismiss()
                }
            }
        }
        hostLifecycle?.addObserver(stopObserver)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                hostLifecycle?.removeObserver(stopObserver)
            }
        })
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogRestoreFailedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppHelpers.setThrottledClickListener(binding.cancel, RestoreFailedBackClick(this@RestoreFailedDialog))
        binding.cancel.setText(R.string.cancel)
        AppHelpers.setThrottledClickListener(binding.confirm, RestoreFailedRetryClick(this@RestoreFailedDialog))
        AppHelpers.setThrottledClickListener(binding.contactText, RestoreFailedFeedbackClick(this@RestoreFailedDialog))
        AppHelpers.setThrottledClickListener(binding.ivAgreeCheckbox, RestoreFailedToggleClick(this@RestoreFailedDialog))
        // Keeps the checkbox in line with agreementChecked, which starts as true.
        binding.ivAgreeCheckbox.isSelected = true

        // Skipped entirely when the fragment has no context, so the agreement text stays as it was
        // inflated.
        context?.let { context ->
            val agreementText = context.getString(R.string.restore_dialog_agreement_text)
            val highlights = arrayOf(
                context.getString(R.string.restore_dialog_agreement_highlight_1),
                context.getString(R.string.restore_dialog_agreement_highlight_2),
            )
            SpannableStringBuilder(agreementText).apply {
                highlights.forEachIndexed { index, hl ->
                    val i = agreementText.indexOf(hl)
                    if (i >= 0) {
                        // The overridden onClick replaces URLSpan's default of opening its URL, so
                        // the agreement text passed in as the URL is not used. Both branches go to
                        // the privacy destination and pass a page address and a title.
                        setSpan(
                            object : URLSpan(agreementText) {
                                // The first highlight opens the terms of use, the second the privacy policy
                                override fun onClick(widget: View) {
                                    if (index == 0) {
                                        NavControllerUtils.safeNavigate(
                                            findNavController(),
                                            RestoreFailedDialogDirections.actionRestoreFailedDialogToNavPrivacy(
                                                "https://res.vendor.example/common/web/agreement_OldReel.html",
                                                context.getString(R.string.setting_terms_of_use)
                                            )
                                        )
                                    } else {
                                        NavControllerUtils.safeNavigate(
                                            findNavController(),
                                            RestoreFailedDialogDirections.actionRestoreFailedDialogToNavPrivacy(
                                                "https://res.vendor.example/common/web/privacy_OldReel.html",
                                                context.getString(R.string.setting_privacy_policy)
                                            )
                                        )
                                    }
                                }
                            },
                            i,
                            i + hl.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#A3DBFE")),
                            i,
                            i + hl.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                binding.tvAgreement.text = this
                // LinkMovementMethod lets the spans receive taps. The transparent highlight color
                // hides the tint that would be drawn on a tapped span.
                binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
                binding.tvAgreement.highlightColor = Color.TRANSPARENT
            }
        }
    }

}
