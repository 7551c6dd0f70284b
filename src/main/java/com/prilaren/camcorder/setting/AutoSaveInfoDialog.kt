package com.prilaren.camcorder.setting

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.y9
import com.prilaren.camcorder.databinding.DialogAutoSaveInfoBinding

class AutoSaveInfoDialog : BaseDialogFragment() {

    private lateinit var binding: DialogAutoSaveInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_auto_save_info, container, false)
        // missingId follows the lookup in progress, so the exception names the first missing view.
        // title is checked but not kept.
        var missingId = R.id.content
        val content = ViewBindings.findChildViewById<TextView>(view, R.id.content)
        if (content != null) {
            missingId = R.id.title
            if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
                missingId = R.id.tv_ok
                val tvOk = ViewBindings.findChildViewById<TextView>(view, R.id.tv_ok)
                if (tvOk != null) {
                    val root = view as ConstraintLayout
                    binding = DialogAutoSaveInfoBinding(root, content, tvOk)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is registered before the text is built, so it is set even if the highlight
        // lookup finds nothing.
        y9.Y(binding.c, AutoSaveInfoNavigateUpListener(this))

        val highlightText =
            requireContext().getString(R.string.setting_auto_save_info_content_highlight)
        val hintContentText =
            SpannableStringBuilder(requireContext().getString(R.string.setting_auto_save_info_content))
        // indexOf matches only the first occurrence. With a highlight of length 9 found at index
        // 4, the span covers 4 up to 13.
        val index = hintContentText.indexOf(highlightText)
        if (index > -1) {
            hintContentText.setSpan(
                ForegroundColorSpan(Color.parseColor("#A3DBFE")),
                index,
                index + highlightText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // When the highlight is absent, binding.b is not given new text and keeps the text it
            // already has.
            binding.b.text = hintContentText
        }
    }

}
