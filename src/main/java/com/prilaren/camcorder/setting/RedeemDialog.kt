/*
 * A dialog for entering a redeem code. The code can be typed or pasted and is forced to upper
 * case. Confirm hands the code to a RedeemHelper. showError receives a result code and either
 * shows a message below the field or, for 0, moves on to the success dialog. The confirm button's
 * look follows whether the field is empty, and the cursor is kept at the end of the text after
 * pasting and after keyboard layout changes.
 */
package com.prilaren.camcorder.setting

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.addTextChangedListener
import androidx.navigation.fragment.findNavController
import anim.ViewAnimUtils
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.DialogRedeemBinding
import com.prilaren.camcorder.helper.KeyboardLayoutListener
import com.prilaren.camcorder.helper.toRoundedInt
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import com.prilaren.utils.ScreenUtils

/**
 * Each dialog keeps its own RedeemHelper, created on the first confirm tap.
 */
class RedeemDialog : BaseDialogFragment() {
    lateinit var binding: DialogRedeemBinding
    val lazyHelper = lazy { RedeemHelper(this) }

    /**
     * The width is fixed when the fragment is constructed, for example 1080 px × 0.802 = 866.16,
     * which is truncated to 866.
     */
    private val dialogWidth = (ScreenUtils.getScreenWidth() * 0.802f).toInt()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogRedeemBinding.inflate(inflater, container, false)

        // consume clicks while loading
        binding.loadingMask.setOnClickListener { }

        AppHelpers.setThrottledClickListener(binding.tvCancel) {
            findNavController().navigateUp()
        }

        AppHelpers.setThrottledClickListener(binding.tvConfirm) {
            lazyHelper.value.validRedeem()
        }

        // Tapping the field clears the error state that showError set: the text colour goes back
        // to white and the message is hidden.
        AppHelpers.setThrottledClickListener(binding.editText) {
            binding.editText.setTextColor(Color.WHITE)
            binding.tvError.visibility = View.GONE
        }

        // performClick returns true because tvPaste gets its click listener below, before the view
        // is shown, so the long press is consumed and pastes the clipboard.
        binding.editText.setOnLongClickListener {
            binding.tvPaste.performClick()
        }

        // The confirm button is dimmed only while the field is empty. It stays tappable in both
        // states, and an empty code is handled by the -1 message.
        binding.editText.addTextChangedListener(onTextChanged = { text, _, _, _ ->
            if (text.isNullOrEmpty()) {
                binding.tvConfirm.setTextColor(Color.parseColor("#805B5B5B"))
                binding.tvConfirm.setBackgroundResource(R.drawable.bg_450_575964)
            } else {
                binding.tvConfirm.setTextColor(Color.parseColor("#FF575964"))
                binding.tvConfirm.setBackgroundResource(R.drawable.bg_450_c2cad7)
            }
        })
        binding.editText.apply {
            // The left padding and the error margins are scaled by the screen's width ratio so
            // they track the screen size.
            setPadding((25.toRoundedInt() * ScreenUtils.getWidthRatio()).toInt(), 0, 0, 0)
            // AllCaps is appended rather than assigned, so any filters already on the field are
            // kept. TextView applies filters in setText as well, so pasted text is also
            // upper-cased.
            filters = filters.plus(InputFilter.AllCaps())
        }
        (binding.tvError.layoutParams as ConstraintLayout.LayoutParams).apply {
            leftMargin = (35.toRoundedInt() * ScreenUtils.getWidthRatio()).toInt()
            rightMargin = (35.toRoundedInt() * ScreenUtils.getWidthRatio()).toInt()
            // The LayoutParams are assigned again so the margin change is applied to the view.
            binding.tvError.layoutParams = this
        }

        binding.tvPaste.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Only the first clip item is used. If the service or the clip is missing, or the clip
            // has no items, nothing happens.
            clipboard?.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)
                ?.coerceToText(requireContext())?.let {
                    binding.editText.setText(it)
                    binding.editText.setSelection(binding.editText.length())
                }
        }

        // The post defers moving the cursor until the pending layout pass has run.
        KeyboardLayoutListener(requireActivity().window.decorView) {
            binding.editText.post {
                binding.editText.setSelection(binding.editText.length())
            }
        }

        return binding.root
    }

    /**
     * Every call shows the error view and runs the fade-in. A code not listed below keeps whatever
     * text the view already had.
     */
    fun showError(code: Int) {
        binding.tvError.visibility = View.VISIBLE
        when (code) {
            -1 -> binding.tvError.setText(R.string.dialog_redeem_empty)
            -310 -> binding.tvError.setText(R.string.dialog_redeem_not_match)
            -311 -> binding.tvError.setText(R.string.dialog_redeem_code_used)
            -2 -> binding.tvError.setText(R.string.dialog_redeem_network_failed)
            0 -> {
                // success
                Analytics.logSetting("\u8bbe\u7f6e\u9875_\u5151\u6362\u7801_\u6210\u529f")
                // Code 0 records the success event and then opens the success dialog.
                NavControllerUtils.navigateToId(findNavController(), R.id.action_redeemDialog_to_redeemSuccessDialog)
            }
        }
        ViewAnimUtils.fadeInWithTranslation(binding.tvError, 12)
    }
}
