/*
 * Shows the first-run privacy agreement as a fragment. onViewCreated turns the policy text into
 * tappable spans, then wires decline, the checkbox with its label, and agree to
 * PrivacyAgreeClickListener by action code. The two document phrases open an in-app page through
 * navigation, and a third phrase gets PrivacyAgreeLinkSpan. The agreed flag lives on the fragment,
 * so it outlasts a rebuilt view, while the shake animator is cancelled and dropped with the view.
 */
package com.prilaren.camcorder.dialog

import android.animation.ValueAnimator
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
import com.prilaren.camcorder.databinding.DialogPrivacyPolicyBinding
import com.prilaren.camcorder.dialog.restore.TenDpFloatProvider
import com.prilaren.camcorder.dialog.restore.TenDpFloatSupplier
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.util.ktx.NavControllerUtils

/**
 * First-run privacy policy: the policy is accepted only with the agreement box checked
 * (PrivacyAgreeClickListener); declining opens the confirm dialog.
 */
class PrivacyPolicyAgreeDialog : BaseFragment() {

    /**
     * Set in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogPrivacyPolicyBinding

    /**
     * Read in onViewCreated to restore the checkbox's selected state each time the view is
     * rebuilt.
     */
    @JvmField
    var agreed = false

    @JvmField
    var confirmed = false

    @JvmField
    var shakeAnimator: ValueAnimator? = null

    /**
     * Offsets of the agreement row's shake, in px.
     */
    @JvmField
    val amplitudeA: Lazy<Float> = lazy(TenDpFloatProvider)

    @JvmField
    val amplitudeB: Lazy<Float> = lazy(TenDpFloatSupplier)

    /**
     * URLSpan draws in the TextView's link colour, so every link also gets this colour as a
     * separate ForegroundColorSpan.
     */
    private val linkColor = Color.parseColor("#FFA3DBFE")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogPrivacyPolicyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        val contentStr = context.getString(R.string.privacy_policy_content)
        // If span setup throws, the stack trace is printed and tvContent keeps its layout text;
        // the click listeners below are still wired.
        try {
            val spannable = SpannableString(contentStr)
            markAll(
                spannable, contentStr, context.getString(R.string.privacy_policy_content_flag1),
                "https://res.vendor.example/common/web/agreement_OldReel.html",
                context.getString(R.string.setting_terms_of_use)
            )
            markAll(
                spannable, contentStr, context.getString(R.string.privacy_policy_content_flag2),
                "https://res.vendor.example/common/web/privacy_OldReel.html",
                context.getString(R.string.setting_privacy_policy)
            )
            val flag3 = context.getString(R.string.privacy_policy_content_flag3)
            // Only the first occurrence of this phrase is marked, unlike markAll; -1 means the
            // phrase is absent and no span is added.
            val k = contentStr.indexOf(flag3)
            if (k > -1) {
                spannable.setSpan(PrivacyAgreeLinkSpan(this), k, k + flag3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(linkColor), k, k + flag3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Without LinkMovementMethod the spans' onClick never receives taps; the transparent
            // highlight hides the pressed-link background.
            binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
            binding.tvContent.highlightColor = Color.TRANSPARENT
            binding.tvContent.text = spannable
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.agreeCheck.isSelected = agreed
        // Action 0 declines, 1 is shared by the box and its label so either tap counts the same, 2
        // agrees.
        binding.tvDisagree.setOnClickListener(PrivacyAgreeClickListener(this, 0))
        binding.agreeCheck.setOnClickListener(PrivacyAgreeClickListener(this, 1))
        binding.tvAgreeCheck.setOnClickListener(PrivacyAgreeClickListener(this, 1))
        binding.tvAgree.setOnClickListener(PrivacyAgreeClickListener(this, 2))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops a running shake once the view it moves is gone.
        shakeAnimator?.cancel()
        shakeAnimator = null
    }

    /**
     * Every occurrence of flag gets a link span that opens url in the in-app page, and the link
     * colour.
     */
    private fun markAll(spannable: SpannableString, content: String, flag: String, url: String, title: String) {
        // Search resumes after each match, so matches never overlap; for content "ab ab" and flag
        // "ab", spans cover 0..2 and 3..5.
        var i = content.indexOf(flag)
        while (i > -1) {
            spannable.setSpan(PrivacyURLSpan(url, title), i, i + flag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(linkColor), i, i + flag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            i = content.indexOf(flag, i + flag.length)
        }
    }

    /**
     * Overrides URLSpan's default click, which would open the url outside the app, to navigate to
     * the in-app page instead.
     */
    inner class PrivacyURLSpan(url: String, val title: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            // Returns early when isFastClick reports a click inside the 300 ms window.
            if (retrofit2.ClickGuard.INSTANCE.isFastClick(300L)) return
            // The url and title go to the destination as arguments of the navigation action.
            NavControllerUtils.navigateToDirections(
                findNavController(),
                PrivacyPolicyAgreeDialogDirections.actionPrivacyPolicyFragmentToNavPrivacy(url, title)
            )
        }
    }
}
