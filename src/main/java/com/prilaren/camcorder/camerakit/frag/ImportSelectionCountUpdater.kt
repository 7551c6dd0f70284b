/*
 * Refreshes the slide import screen from the current selection. For a SlideCamera it writes a
 * selected-of-maximum count to two labels, sets the selected state of those labels and the
 * buttons, and builds the empty-state hint with its min–max range colored. Limits come from the
 * camera, and the confirm state comes from the view model's canSelectMore.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.SlideCamera
import java.util.Locale

class ImportSelectionCountUpdater(private val fragment: ImportPhotoCameraFragment) {
    suspend operator fun invoke(selection: List<String>, camera: AnalogCamera?) {
        // Any other camera, including null, leaves every view unchanged.
        if (camera !is SlideCamera) {
            return
        }
        val max = camera.maxMediaCnt
        val min = camera.minMediaCnt
        val hint = String.format(
            Locale.US,
            fragment.getString(R.string.slide_imported_cnt),
            selection.size,
            max
        )
        fragment.binding.tvImportedCnt.text = hint
        // With 3 selected and a max of 9, both count labels are unselected and add-more is
        // selected; at 9 of 9 this flips.
        fragment.binding.tvImportedCnt.isSelected = selection.size == max
        fragment.binding.tvImportedCntBar.text = hint
        fragment.binding.tvImportedCntBar.isSelected = selection.size == max
        fragment.binding.btnAddMore.isSelected = selection.size < max
        fragment.binding.btnConfirm.isSelected = fragment.cameraVM.canSelectMore()
        fragment.binding.ivConfirm.isSelected = fragment.cameraVM.canSelectMore()

        val hint2 = String.format(
            Locale.US,
            fragment.getString(R.string.slide_import_empty_hint_cnt),
            min,
            max
        )
        val hintFull = String.format(
            Locale.US,
            fragment.getString(R.string.slide_import_empty_hint),
            hint2
        )
        val ss = SpannableStringBuilder(hintFull)
        val foregroundSpan = ForegroundColorSpan(Color.parseColor("#A3DBFE"))
        // The range is found by text search, so if the formatted hint lacks it, no color is
        // applied.
        val startIndex = ss.indexOf(hint2)
        if (startIndex > -1) {
            ss.setSpan(
                foregroundSpan,
                startIndex,
                startIndex + hint2.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        fragment.binding.tvEmptyHint.text = ss
    }
}
