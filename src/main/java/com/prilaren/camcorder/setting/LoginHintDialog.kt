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
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.y9
import com.prilaren.camcorder.databinding.DialogLoginHintBinding
import com.prilaren.camcorder.purchase.UserVM
import com.prilaren.camcorder.util.ktx.navigateToDirections

class LoginHintDialog : BaseDialogFragment() {

    private lateinit var binding: DialogLoginHintBinding

    private val userViewModel by activityViewModels<UserVM>()

    /**
     * Starts as true, so the initial selected state is on until it is toggled.
     */
    private var agreementChecked: Boolean = true

    private var animator: ValueAnimator? = null
    private val lazyStartValue = y9.K { 0.0f }
    private val lazyEndValue = y9.K { 10.0f }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_login_hint, container, false)
        // missingId is updated before each lookup, so the exception names the first absent view.
        // Several views are only checked for presence and are not kept in the binding.
        var missingId = R.id.cl_wx_login
        val clWxLogin = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_wx_login)
        if (clWxLogin != null) {
            missingId = R.id.iv_agree_checkbox
            val ivAgreeCheckbox = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_agree_checkbox)
            if (ivAgreeCheckbox != null) {
                missingId = R.id.iv_remind
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_remind) != null) {
                    missingId = R.id.iv_wechat
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_wechat) != null) {
                        missingId = R.id.tv_agreement
                        val tvAgreement = ViewBindings.findChildViewById<TextView>(view, R.id.tv_agreement)
                        if (tvAgreement != null) {
                            missingId = R.id.tv_cancel
                            val tvCancel = ViewBindings.findChildViewById<TextView>(view, R.id.tv_cancel)
                            if (tvCancel != null) {
                                missingId = R.id.tv_content
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_content) != null) {
                                    missingId = R.id.tv_title
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                                        missingId = R.id.tv_wx_login
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_wx_login) != null) {
                                            val root = view as ConstraintLayout
                                            binding = DialogLoginHintBinding(
                                                root,
                                                clWxLogin,
                                                ivAgreeCheckbox,
                                                tvAgreement,
                                                tvCancel
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        y9.Y(binding.e, LoginHintCloseClick(this))
        y9.Y(binding.b, LoginHintConfirmClick(this))
        y9.Y(binding.c, LoginHintToggleClick(this))
        // binding.c's selected state starts from agreementChecked, and the listeners are already
        // attached at this point.
        binding.c.isSelected = agreementChecked

        val agreementText =
            requireContext().getString(R.string.restore_dialog_agreement_text)
        val highlightTexts = arrayOf(
            requireContext().getString(R.string.restore_dialog_agreement_highlight_1),
            requireContext().getString(R.string.restore_dialog_agreement_highlight_2)
        )

        val finalAgreementText = SpannableStringBuilder(agreementText)
        // linkIndex picks the destination. 0 opens the terms page and any other index opens the
        // privacy page.
        for ((linkIndex, highlightText) in highlightTexts.withIndex()) {
            // Only the first occurrence is linked. An absent highlight is skipped and that part
            // stays plain text.
            val index = agreementText.indexOf(highlightText)
            if (index < 0) {
                continue
            }
            // For example, in "Read Terms" the highlight "Terms" gives index 5 and spanEnd 10,
            // with the end exclusive.
            val spanEnd = index + highlightText.length
            // With INCLUSIVE_EXCLUSIVE, text inserted at index joins the span and text inserted at
            // spanEnd does not.
            finalAgreementText.setSpan(
                object : URLSpan(agreementText) {
                    override fun onClick(widget: View) {
                        // linkIndex is captured per span, so each link keeps its own destination
                        // even after the loop moves on.
                        if (linkIndex == 0) {
                            val title =
                                requireContext().getString(R.string.setting_terms_of_use)
                            findNavController().navigateToDirections(
                                LoginHintDialogDirections.actionLoginHintDialogToNavPrivacy(
                                    "https://res.appmaker.example/common/web/agreement_OldReel.html",
                                    title
                                )
                            )
                        } else {
                            val title =
                                requireContext().getString(R.string.setting_privacy_policy)
                            findNavController().navigateToDirections(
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
            // Uses the same range as the link span, so the clickable text and the colored text
            // coincide.
            finalAgreementText.setSpan(
                ForegroundColorSpan(Color.parseColor("#A3DBFE")),
                index,
                index + highlightText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        binding.d.text = finalAgreementText
        // Without LinkMovementMethod, the URLSpan onClick is never called when the text is tapped.
        binding.d.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the tapped link from showing a background color.
        binding.d.highlightColor = Color.TRANSPARENT
    }

}
