/*
 * Record-to-unlock dialog shown inside the editor. After the base class logs the dialog event, it
 * leaves by navigating up. Unlocking hands the camera to showCameraLoading through an
 * UnlockCameraAction. The purchase path fills in the thumbnail, the button and VIP labels, and two
 * text lines, highlighting the fixed phrase and the user's current success count.
 */
package com.prilaren.camcorder.preview

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.model.camera.AnalogCamera

class EditRecordToUnlockFragment : BaseRecordToUnlockFragment() {
    /**
     * Held as the Lazy itself rather than through a delegate, so the view model is only created
     * when its value is read.
     */
    val editCameraVm: Lazy<EditCameraVM> = activityViewModels()

    override val navDestinationId: Int
        get() {
            return R.id.edit_record_to_unlock
        }

    override fun logUnlockDialogEvent() {
        super.logUnlockDialogEvent()
        // Runs after the base logging, closing this dialog by popping one level of the back stack.
        findNavController().navigateUp()
    }

    override fun onCameraUnlocked(camera: AnalogCamera) {
        showCameraLoading(UnlockCameraAction(this, camera))
    }

    override fun onCameraPurchased(camera: AnalogCamera) {
        // Remote thumbnail first, falling back to the bundled asset copy if the load fails.
        Glide.with(binding.ivCameraIcon)
            .load(ResourceUrls.resolveUrl("thumb/camera/${camera.thumb}"))
            .error(Glide.with(binding.ivCameraIcon).load("file:///android_asset/thumb/camera/${camera.thumb}"))
            .into(binding.ivCameraIcon)

        binding.tvConfirm.text = requireContext().getString(R.string.dialog_edit_record_to_unlock_ok)
        // The whole VIP label is underlined and drawn grey, so both spans run from 0 to the full
        // length.
        binding.tvVip.text =
            SpannableStringBuilder(requireContext().getString(R.string.dialog_edit_record_to_unlock_vip)).apply {
                // underline
                setSpan(
                    UnderlineSpan(),
                    0,
                    this.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#D0D1DC")),
                    0,
                    this.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

        // Fills in the number of successful recordings the camera requires and its localized name,
        // which may be null.
        val str1 = requireContext().getString(
            R.string.dialog_edit_record_to_unlock_text1,
            camera.recordSuccessCntToUnlock.toString(),
            camera.name?.localize(),
        )
        // A count above 1 picks the plural sentence; 0 or 1 picks the singular one.
        val str2 = if (PopDataPrefs.INSTANCE.recordSuccessCount > 1) {
            requireContext().getString(
                R.string.dialog_edit_record_to_unlock_text2,
                PopDataPrefs.INSTANCE.recordSuccessCount.toString()
            )
        } else {
            requireContext().getString(
                R.string.dialog_edit_record_to_unlock_text2_single,
                PopDataPrefs.INSTANCE.recordSuccessCount.toString()
            )
        }
        run {
            val ss = SpannableStringBuilder(str1)
            val str3 = requireContext().getString(R.string.dialog_edit_record_to_unlock_text3)
            val i1 = ss.indexOf(str3)
            // Only when the phrase is found is the text coloured and set; otherwise tvTextLine1
            // keeps whatever text it already had.
            if (i1 > -1) {
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#A3DBFE")),
                    i1,
                    i1 + str3.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.tvTextLine1.text = ss
            }
        }
        run {
            val s = str2
            val ss = SpannableStringBuilder(s)
            // Colours the first place the count's digits appear; for a count of 12, the span
            // covers the first "12" in the sentence.
            val s1 = PopDataPrefs.INSTANCE.recordSuccessCount.toString()
            val i1 = ss.indexOf(s1)
            if (i1 > -1) {
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF6749")),
                    i1,
                    i1 + s1.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.tvTextLine2.text = ss
            }
        }
    }
}
