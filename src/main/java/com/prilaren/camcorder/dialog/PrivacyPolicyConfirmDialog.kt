/*
 * Shows the privacy-policy consent screen as a fragment, turning each occurrence of two marker
 * substrings in the content text into a colored, tappable link. onViewCreated builds a
 * SpannableString, attaches a PrivacyURLSpan and a ForegroundColorSpan to every match of each
 * marker, and wires the cancel and confirm buttons to PrivacyConfirmClickListener with codes 0 and
 * 1. Tapping a link navigates to the privacy destination with that link's URL and title.
 */
package com.prilaren.camcorder.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogPrivacyPolicyConfirmBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.util.ktx.navigateToDirections

class PrivacyPolicyConfirmDialog : BaseFragment() {

    private lateinit var binding: DialogPrivacyPolicyConfirmBinding

    @JvmField
    var confirmed = false
    /**
     * One opaque color shared by every link span, parsed once per fragment instance.
     */
    private val linkColor = Color.parseColor("#FFA3DBFE")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root's layout params come from whoever attaches it.
        binding = DialogPrivacyPolicyConfirmBinding.inflate(layoutInflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        val contentStr = context.getString(R.string.privacy_policy_confirm_content)
        val flag1 = context.getString(R.string.privacy_policy_content_flag1)
        // Starts at the first match of the first marker, or -1 when the content has none, which
        // skips its loop entirely.
        var i = contentStr.indexOf(flag1)
        val flag2 = context.getString(R.string.privacy_policy_content_flag2)
        var j = contentStr.indexOf(flag2)
        try {
            val spannable = SpannableString(contentStr)
            // Each pass links one match; for content "A X B X" and marker "X", i goes 2, then 6,
            // then -1.
            while (i > -1) {
                spannable.setSpan(
                    PrivacyURLSpan(
                        "https://res.vendor.example/common/web/agreement_OldReel.html",
                        context.getString(R.string.setting_terms_of_use)
                    ),
                    i,
                    i + flag1.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // A separate color span is needed because the URL span alone does not set the
                // color chosen here.
                spannable.setSpan(
                    ForegroundColorSpan(linkColor),
                    i,
                    i + flag1.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Searching from the end of the current match means matches never overlap.
                i = contentStr.indexOf(flag1, i + flag1.length)
            }
            // Same scan for the second marker, whose links open the privacy page instead of the
            // terms page.
            while (j > -1) {
                spannable.setSpan(
                    PrivacyURLSpan(
                        "https://res.vendor.example/common/web/privacy_OldReel.html",
                        context.getString(R.string.setting_privacy_policy)
                    ),
                    j,
                    j + flag2.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(linkColor),
                    j,
                    j + flag2.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                j = contentStr.indexOf(flag2, j + flag2.length)
            }
            // Without this movement method, the text view would not pass taps on to the URL spans.
            binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
            binding.tvContent.text = spannable
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Declining closes the whole activity; agreeing accepts the policy as the agree dialog does.
        binding.tvCancel.setOnClickListener(PrivacyConfirmClickListener(this, 0))
        binding.tvConfirm.setOnClickListener(PrivacyConfirmClickListener(this, 1))
    }

    /**
     * Inner, so onClick can use the enclosing fragment's nav controller instead of opening the URL
     * directly.
     */
    inner class PrivacyURLSpan(url: String, val title: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            // Ignores repeated taps within a short interval.
            if (retrofit2.ClickGuard.INSTANCE.isFastClick(300L)) return
            val direction =
                PrivacyPolicyConfirmDialogDirections.actionPrivacyPolicyConfirmDialogToNavPrivacy(
                    url, title
                )
            findNavController().navigateToDirections(direction)
        }
    }
}
