/*
 * Shows an information dialog with one throttled OK button and a body text in which one highlight
 * string is recoloured. The click listener and the span are set in onViewCreated, once binding has
 * been inflated.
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
import com.prilaren.camcorder.databinding.DialogSaveVideoWithLivePhotoInfoBinding

class SaveVideoWithLivePhotoInfoDialog : BaseDialogFragment() {
    private lateinit var binding: DialogSaveVideoWithLivePhotoInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSaveVideoWithLivePhotoInfoBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wired here instead of in onCreateView. The view exists by then either way.
        AppHelpers.setThrottledClickListener(binding.tvOk, SaveVideoDialogNavigateUpClick(this))
        val highlightStr = requireContext().getString(R.string.setting_save_video_with_live_info_content_highlight)

        val spannableStr = SpannableStringBuilder(requireContext().getString(R.string.setting_save_video_with_live_info_content))
        // Only the first occurrence is coloured. For example, if the highlight "key" appears in
        // "abc key def", start is 4 and the span covers 4 to 7.
        val start = spannableStr.indexOf(highlightStr)
        if (start > -1) {
            spannableStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#A3DBFE")),
                start,
                start + highlightStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The text is assigned only when the highlight is found. Otherwise the content keeps
            // whatever text the layout gave it.
            binding.content.text = spannableStr
        }

    }
}
