/*
 * Login confirmation dialog whose buttons and background pass clicks to WechatLoginClickListener2
 * under codes 0 to 2, and whose body text turns two highlighted phrases into tappable links.
 * Tapping the first phrase opens the terms-of-use page and tapping the second opens the privacy
 * policy; both go through the same navigation action, each with its own page address and title.
 * The user view model is scoped to the activity, so other screens of that activity share it.
 */
package com.prilaren.camcorder.setting

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogWechatLoginBinding
import com.prilaren.camcorder.purchase.UserVM
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class WechatLoginDialog : BaseDialogFragment() {

    lateinit var binding: DialogWechatLoginBinding
    val userViewModel by activityViewModels<UserVM>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWechatLoginBinding.inflate(inflater, container, false)

        com.bumptech.glide.Analytics.logSetting("设置页_分享应用")

        binding.confirm.setOnClickListener(WechatLoginClickListener2(this, 0))
        binding.root.setOnClickListener(WechatLoginClickListener2(this, 1))

        binding.cancel.setOnClickListener(
            WechatLoginClickListener2(this, 2))
        // [条款内容设置]
        val agreementTermsContent = getString(R.string.wechat_login_dialog_content)
        val textArray = arrayOf(
            getString(R.string.restore_dialog_agreement_highlight_1),
            getString(R.string.restore_dialog_agreement_highlight_2)
        )
        val termsBuilder = SpannableStringBuilder(agreementTermsContent)
        // Each phrase is found by its first occurrence in the content; a phrase that is not found
        // is left unstyled and unlinked.
        textArray.forEachIndexed { index, s ->
            val start = agreementTermsContent.indexOf(s)
            if (start >= 0) {
                // For example, a 4-character phrase found at index 10 gets spans covering indices
                // 10 through 13, because the end index is exclusive.
                val end = start + s.length
                // onClick is overridden, so the span's own URL is never opened; the click only
                // picks one of the two pages by the phrase index.
                val clickableStyled = object : URLSpan(agreementTermsContent) {
                    override fun onClick(widget: View) {
                        if(index == 0) {
                            NavControllerUtils.navigateToDirections(
                                findNavController(),
                                WechatLoginDialogDirections.actionWechatLoginDialogToPrivacyFragment(
                                    "https://res.example/common/web/agreement_OldReel.html",
                                    getString(R.string.setting_terms_of_use)
                                )
                            )
                        }else{
                            NavControllerUtils.navigateToDirections(
                                findNavController(),
                                WechatLoginDialogDirections.actionWechatLoginDialogToPrivacyFragment(
                                    "https://res.example/common/web/privacy_OldReel.html",
                                    getString(R.string.setting_privacy_policy)
                                )
                            )
                        }
                    }
                }
                val clickableSpan = ForegroundColorSpan(Color.parseColor("#A3DBFE"))
                // INCLUSIVE_EXCLUSIVE lets text inserted at the start of a phrase join the span,
                // while text inserted at its end does not.
                termsBuilder.setSpan(clickableStyled, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                termsBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        binding.content.text = termsBuilder
        // LinkMovementMethod is needed for taps to reach the spans, and the transparent highlight
        // color hides the tint shown while a link is pressed.
        binding.content.movementMethod = LinkMovementMethod.getInstance()
        binding.content.highlightColor = Color.TRANSPARENT

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        applyImmersiveFlags()
    }
}
