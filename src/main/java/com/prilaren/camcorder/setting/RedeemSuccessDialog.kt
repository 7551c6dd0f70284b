/*
 * A dialog shown after a code is redeemed. If the user is not logged in, it offers a WeChat login
 * that is guarded by an agreement checkbox. The agreement text gets clickable, coloured ranges
 * through AgreementUrlSpan, which navigates from this dialog to the terms or privacy page. The
 * checkbox state lives in agreeChecked: the checkbox view's selected state mirrors it, and the
 * login click reads it.
 */
package com.prilaren.camcorder.setting

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.DialogRedeemSuccessBinding
import com.prilaren.camcorder.purchase.UserVM
import com.prilaren.camcorder.wx.RecordRepository

class RedeemSuccessDialog : BaseDialogFragment() {
    lateinit var binding: DialogRedeemSuccessBinding
    var animator: ValueAnimator? = null

    val userViewModel: UserVM by activityViewModels()

    /**
     * Starts as true, so login can go ahead without first tapping the checkbox.
     */
    var agreeChecked = true

    val lazyWxLoginHelper = lazy { WxLoginHelper() }

    val lazyPrivacyHelper = lazy { LoginPrivacyHelper() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogRedeemSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppHelpers.setThrottledClickListener(binding.clWxLogin) {
            // Login is attempted only while the box is ticked; otherwise the privacy dialog is
            // shown instead.
            if (agreeChecked) {
                lazyWxLoginHelper.value.login(requireActivity())
            } else {
                lazyPrivacyHelper.value.showSimpleLoginPrivacyDialog(this)
            }
        }
        AppHelpers.setThrottledClickListener(binding.tvCancel) {
            findNavController().navigateUp()
        }

        binding.tvOk.setOnClickListener {
            findNavController().navigateUp()
        }

        // The login state is read once, when the view is created. The not-logged-in group stays as
        // it was if the state changes while the dialog is open.
        val isGroupVisible = !RecordRepository.loginStateFlow.value.hasUnionId
        binding.groupNotLogin.isVisible = isGroupVisible

        AppHelpers.setThrottledClickListener(binding.ivAgreeCheckbox) {
            agreeChecked = !agreeChecked
            binding.ivAgreeCheckbox.isSelected = agreeChecked
        }
        // Sets the checkbox's first drawn state to match the default.
        binding.ivAgreeCheckbox.isSelected = agreeChecked

        binding.tvAgreement.let { textView ->
            val senderDetailColor = "#A3DBFE"

            val allString = requireContext().getString(R.string.restore_dialog_agreement_text)
            val highlightArray = arrayOf(
                requireContext().getString(R.string.restore_dialog_agreement_highlight_1),
                requireContext().getString(R.string.restore_dialog_agreement_highlight_2)
            )

            val ssBuilder = SpannableStringBuilder(allString)
            var highlightIndex = 0
            highlightArray.forEach { content ->
                val start: Int = allString.indexOf(content)
                if (start >= 0) {
                    val end: Int = start + content.length
                    val foreSpan = ForegroundColorSpan(Color.parseColor(senderDetailColor))
                    // The index tells AgreementUrlSpan which page to open, and the full agreement
                    // text is passed as its URL.
                    val urlSpan = AgreementUrlSpan(allString, highlightIndex, this)
                    ssBuilder.setSpan(urlSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    ssBuilder.setSpan(foreSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // The index is incremented even when a phrase is missing, so it still matches the
                // array position. For example, if highlight_1 is not found, highlight_2 still gets
                // index 1 and opens the privacy page.
                highlightIndex++
            }

            textView.text = ssBuilder
            // LinkMovementMethod is what passes taps to the clickable spans. The transparent
            // highlight colour removes the pressed background.
            binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            binding.tvAgreement.highlightColor = Color.TRANSPARENT
        }
    }
}
