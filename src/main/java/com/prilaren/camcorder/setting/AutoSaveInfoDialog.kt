/*
 * Shows the auto-save information dialog. onCreateView inflates and binds the layout, then
 * onViewCreated wires a throttled OK listener and colors one phrase inside the content text. The
 * phrase is found by plain text search, so both strings must come from matching localized
 * resources.
 */
package com.prilaren.camcorder.setting

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.DialogAutoSaveInfoBinding

class AutoSaveInfoDialog : BaseDialogFragment() {

    private lateinit var binding: DialogAutoSaveInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_auto_save_info, container, false)
        // binding is lateinit, so it has to be assigned here, before onViewCreated reads it.
        binding = DialogAutoSaveInfoBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppHelpers.setThrottledClickListener(binding.tvOk, AutoSaveInfoNavigateUpListener(this))

        val highlightText =
            requireContext().getString(R.string.setting_auto_save_info_content_highlight)
        val hintContentText =
            SpannableStringBuilder(requireContext().getString(R.string.setting_auto_save_info_content))
        // indexOf finds only the first occurrence. For example, a phrase of length 5 found at 12
        // colors characters 12 to 16.
        val index = hintContentText.indexOf(highlightText)
        if (index > -1) {
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start take the color,
            // while text inserted at its end does not.
            hintContentText.setSpan(
                ForegroundColorSpan(Color.parseColor("#A3DBFE")),
                index,
                index + highlightText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // When the highlight is absent, binding.content is not given new text and keeps the text it
            // already has.
            binding.content.text = hintContentText
        }
    }

}
