/*
 * Record-to-unlock dialog shown over the camera screen. After the base class logs the dialog
 * event, it navigates to the empty fragment. Unlocking first removes the camera from CameraVM and
 * then starts showCameraLoading. The purchase path fills in the thumbnail and two text lines,
 * highlights the fixed phrase and the user's success count, and makes the background transparent.
 */
package com.prilaren.camcorder.preview

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.activityViewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.assets.ResourceUrls
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class RecordToUnlockFragment : BaseRecordToUnlockFragment() {
    val cameraVm: CameraVM by activityViewModels()

    override val navDestinationId: Int
        get() {
            return R.id.recordToUnlockFragment
        }

    override fun logUnlockDialogEvent() {
        super.logUnlockDialogEvent()
        // Leaves this dialog by the explicit action to the empty fragment, unlike the editor
        // variant, which navigates up.
        NavControllerUtils.navigateToDirections(
            findNavController(),
            ActionOnlyNavDirections(R.id.action_recordToUnlockFragment_to_emptyFragment)
        )
    }

    override fun onCameraUnlocked(camera: AnalogCamera) {
        // The camera is removed from the shared camera view model before the loading step begins.
        cameraVm.removeCamera(camera.id)
        showCameraLoading(UnlockCameraAction2(camera, this))
    }

    override fun onCameraPurchased(camera: AnalogCamera) {
        Glide.with(binding.ivCameraIcon)
            .load(ResourceUrls.resolveUrl("thumb/camera/${camera.thumb}"))
            .error(Glide.with(binding.ivCameraIcon).load("file:///android_asset/thumb/camera/${camera.thumb}"))
            .into(binding.ivCameraIcon)

        val str1 = requireContext().getString(
            R.string.dialog_record_to_unlock_text1,
            camera.recordSuccessCntToUnlock.toString(),
            camera.name?.localize(),
        )
        // A count above 1 selects the plural sentence; 0 or 1 selects the singular one.
        val str2 = if (PopDataPrefs.INSTANCE.recordSuccessCount > 1) {
            requireContext().getString(R.string.dialog_record_to_unlock_text2, PopDataPrefs.INSTANCE.recordSuccessCount.toString())
        } else {
            requireContext().getString(R.string.dialog_record_to_unlock_text2_single, PopDataPrefs.INSTANCE.recordSuccessCount.toString())
        }
        run {
            val ss = SpannableStringBuilder(str1)
            val str3 = requireContext().getString(R.string.dialog_record_to_unlock_text3)
            val i1 = ss.indexOf(str3)
            // The line is coloured and set only when the phrase is found; otherwise tvTextLine1
            // keeps its existing text.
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
            val s1 = PopDataPrefs.INSTANCE.recordSuccessCount.toString()
            // Colours the first occurrence of the count's digits in the sentence.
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
        // Fully transparent: the alpha byte is 00, so the screen behind shows through.
        binding.bgView.setBackgroundColor(Color.parseColor("#00000000"))
    }
}
