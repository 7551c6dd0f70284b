/*
 * Shows a login prompt with an agreement checkbox and a sentence whose two highlighted phrases
 * open the terms of use and the privacy policy. onViewCreated wires throttled listeners for
 * cancel, the login button and the checkbox, and seeds the checkbox from agreementChecked. It then
 * builds the agreement text, giving each phrase it finds a click span that navigates to an in-app
 * web page, plus a color span.
 */
package com.prilaren.camcorder.setting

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
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.DialogLoginHintBinding
import com.prilaren.camcorder.purchase.UserVM
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class LoginHintDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: DialogLoginHintBinding

    /**
     * Activity-scoped, so this is the same UserVM instance the hosting activity holds.
     */
    val userViewModel by activityViewModels<UserVM>()

    /**
     * Defaults to true, so the checkbox is shown selected when the view is first created.
     */
    var agreementChecked: Boolean = true

    var animator: ValueAnimator? = null
    val lazyStartValue = lazy { 0.0f }
    val lazyEndValue = lazy { 10.0f }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_login_hint, container, false)
        binding = DialogLoginHintBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppHelpers.setThrottledClickListener(binding.tvCancel, LoginHintCloseClick(this))
        AppHelpers.setThrottledClickListener(binding.clWxLogin, LoginHintConfirmClick(this))
        AppHelpers.setThrottledClickListener(binding.ivAgreeCheckbox, LoginHintToggleClick(this))
        // binding.ivAgreeCheckbox's selected state starts from agreementChecked, and the listeners are already
        // attached at this point.
        binding.ivAgreeCheckbox.isSelected = agreementChecked

        val agreementText =
            requireContext().getString(R.string.restore_dialog_agreement_text)
        // The order matters: onClick treats index 0 as the terms of use and index 1 as the privacy
        // policy.
        val highlightTexts = arrayOf(
            requireContext().getString(R.string.restore_dialog_agreement_highlight_1),
            requireContext().getString(R.string.restore_dialog_agreement_highlight_2)
        )

        val finalAgreementText = SpannableStringBuilder(agreementText)
        for ((linkIndex, highlightText) in highlightTexts.withIndex()) {
            // Searches the plain string rather than the builder and finds only the first match. A
            // phrase missing from the translation is skipped and gets no span.
            val index = agreementText.indexOf(highlightText)
            if (index < 0) {
                continue
            }
            // For example, a phrase of length 8 found at 20 gives a span from 20 to 28, with the
            // end excluded.
            val spanEnd = index + highlightText.length
            finalAgreementText.setSpan(
                object : URLSpan(agreementText) {
                    override fun onClick(widget: View) {
                        // Both branches use the same navigation action; only the fixed page
                        // address and the title string resource differ.
                        if (linkIndex == 0) {
                            val title =
                                requireContext().getString(R.string.setting_terms_of_use)
                            NavControllerUtils.navigateToDirections(
                                findNavController(),
                                LoginHintDialogDirections.actionLoginHintDialogToNavPrivacy(
                                    "https://res.appmaker.example/common/web/agreement_OldReel.html",
                                    title
                                )
                            )
                        } else {
                            val title =
                                requireContext().getString(R.string.setting_privacy_policy)
                            NavControllerUtils.navigateToDirections(
                                findNavController(),
                                LoginHintDialogDirections.actionLoginHintDialogToNavPrivacy(
                                    "https://res.appmaker.example/common/web/privacy_OldReel.html",
                                    title
                                )
                            )
                        }
                    }
                },
                index,
                spanEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The color span covers the same range as the click span, ending at spanEnd.
            finalAgreementText.setSpan(
                ForegroundColorSpan(Color.parseColor("#A3DBFE")),
                index,
                index + highlightText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvAgreement.text = finalAgreementText
        // LinkMovementMethod is what routes taps on the text to the URLSpans' onClick.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the tint drawn behind a link while it is pressed.
        binding.tvAgreement.highlightColor = Color.TRANSPARENT
    }

}
