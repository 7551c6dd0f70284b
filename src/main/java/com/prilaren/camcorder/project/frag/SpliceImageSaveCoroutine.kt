/*
 * Builds the stitched bitmap on the Default dispatcher and saves it on IO as a new image project
 * made from the preview's flash, frame and effect state. On failure the fragment shows the failure
 * group and deletes what was written. On success it shows the success icon and waits a second. If
 * the fragment is still attached to a live activity, it then navigates up three times, resets
 * recording time and passes the project id to the preview events.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.data.AppDataPrefs2
import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun SpliceImageFragment.spliceImageSaveCoroutine() {
    val bitmap = withContext(Dispatchers.Default) {
        stitchedBitmapBuilder()
    }
    val project = Project.getImageProject(
        previewVmLazy.value.flashStateFlow.value,
        previewVmLazy.value.frameStateFlow.value,
        previewVmLazy.value.effectStateFlow.value
    )
    if (bitmap == null) {
        com.bumptech.glide.Analytics.logPreview("截取页_拼接长图_保存失败")

        binding.iconSaveLoading.visibility = View.GONE
        binding.groupSaveFail.visibility = View.VISIBLE
        withContext(Dispatchers.IO) {
            deleteProjectFiles(project)
        }
        return
    }
    var saveSuccess = withContext(Dispatchers.IO) {
        stitchedBitmapSaver(project, bitmap)
    }

    // With CamApp.isCompatible and the spliceImagesSaveFail preference both set, the save counts
    // as failed even when it succeeded.
    if (CamApp.isCompatible && AppDataPrefs2.instance.spliceImagesSaveFail) {
        saveSuccess = false
    }

    if (!saveSuccess) {
        com.bumptech.glide.Analytics.logPreview("截取页_拼接长图_保存失败")

        binding.iconSaveLoading.visibility = View.GONE
        binding.groupSaveFail.visibility = View.VISIBLE
        withContext(Dispatchers.IO) {
            deleteProjectAssets(project)
        }
        return
    }

    binding.iconSaveLoading.visibility = View.GONE
    binding.iconSaveSuccess.visibility = View.VISIBLE
    delay(1000)

    val id = project.id
    val hostActivity = activity
    // Checked after the delay, when the fragment may already have left its activity.
    if (hostActivity != null &&
        !hostActivity.isFinishing &&
        !hostActivity.isDestroyed &&
        !isDetached && isAdded
    ) {
        findNavController().navigateUp()
        findNavController().navigateUp()
        findNavController().navigateUp()
        captureVmLazy.value.updateRecordingTime(0L)
        previewVmLazy.value.previewEvents.a(id)
    }

    com.bumptech.glide.Analytics.logPreview("截取页_拼接长图_保存成功")
}
