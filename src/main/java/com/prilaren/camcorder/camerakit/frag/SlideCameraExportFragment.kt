/*
 * Shows export progress while a new slide video project is built from the camera's captured order.
 * Because exportStarted lives on the fragment rather than the view, a recreated view does not
 * start the export a second time. Each created view also starts SlideExportLifecycleCoroutine tied
 * to the view lifecycle. startExport adds a full-screen progress view, sizes a Project from the
 * rule type, device model and CPU level, keeps the screen on and runs VideoImportOrSlideExportTask
 * in the background with a shared cancel flag. navigateToPreview passes the static
 * pendingProjectId to ProjectPreviewVM and opens the project screen.
 */
package com.prilaren.camcorder.camerakit.frag

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.drm.VideoImportOrSlideExportTask
import androidx.navigation.fragment.findNavController
import app.assets.DefaultSources
import app.assets.RuleType
import kotlin.math.roundToLong
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.databinding.FragmentEditExportProgressBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.vm.ProjectPreviewVM
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import com.prilaren.camcorder.view.SlideExportProgressView
import com.prilaren.utils.ThreadUtil
import app.cpu2.CpuLevelHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class SlideCameraExportFragment : BaseFragment() {

    lateinit var binding: FragmentEditExportProgressBinding
    var exportStarted = false
    var exportFinished = false
    val cameraViewModel: CameraVM by activityViewModels()
    /**
     * Registered in onCreate with the fragment as lifecycle owner, so the back handling is removed
     * when the fragment is destroyed.
     */
    val onBackPressedCallback = SlideExportBackPressedCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditExportProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards against a second export when the view is recreated while the fragment instance is
        // kept.
        if (!exportStarted && !exportFinished) {
            startExport()
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            SlideExportLifecycleCoroutine(this@SlideCameraExportFragment).observe()
        }
    }

    fun startExport() {
        exportStarted = true
        pendingProjectId = -1L
        // The progress view's lambda and the background task share this flag, so setting it from
        // the UI lets the task see a cancel.
        val cancelFlag = AtomicBoolean(false)
        val progressView = SlideExportProgressView(requireContext(), SlideExportConfigLambda(
            cancelFlag, this
        ))
        progressView.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.root.addView(progressView)
        progressView.visibility = View.VISIBLE

        val timeMills = System.currentTimeMillis()

        val thumbPath = Project.getThumbPath(timeMills)
        // This is tried case by case. When CamApp.isCompatible is true, a NO_LIMIT rule type gives
        // 2000 and any other type except ONLINE_RULE gives that type's longSide. When it is false,
        // the first two cases never match. Four listed device models are then fixed at 720 or
        // 1080, and after that the CPU level picks 2000, 1080 or 720.
        val reelsQuality: Int = when {
            (if (CamApp.isCompatible)
                DefaultSources.defaultRuleType === RuleType.NO_LIMIT else CamApp.isCompatible
            && DefaultSources.defaultRuleType !== RuleType.ONLINE_RULE)
            -> 2000

            CamApp.isCompatible && DefaultSources.defaultRuleType !== RuleType.ONLINE_RULE
            -> DefaultSources.defaultRuleType.longSide

            "V1934A".equals(Build.MODEL, true) && "vivo".equals(Build.MANUFACTURER, true)
            -> 720

            "Tianyi".equals(Build.MANUFACTURER, true) && "TYH631M".equals(Build.MODEL, true)
            -> 720

            "SM-A7070".equals(Build.MODEL, true) && "samsung".equals(Build.MANUFACTURER, true)
            -> 720

            "CLK-AN00".equals(Build.MODEL, true) && "HONOR".equals(Build.MANUFACTURER, true)
            -> 1080

            // Levels 2 or 4 get 2000, levels 1 or 3 get 1080, and any other level falls to 720.
            CpuLevelHelper.getPerformanceLevel().toInt() == 2
                    || CpuLevelHelper.getPerformanceLevel().toInt() == 4
            -> 2000

            CpuLevelHelper.getPerformanceLevel().toInt() == 1
                    || CpuLevelHelper.getPerformanceLevel().toInt() == 3
            -> 1080

            else
            -> 720
        }
        val cameraId = cameraViewModel.currentCamera.value.id
        // The integer count is converted to milliseconds. For example, 2 entries give (2*102+5)/30
        // = 6.9667 s, which rounds to 6967.
        val duration = ((cameraViewModel.cameraOrderFlow.value.size * 102 + 5) / 30f * 1000).roundToLong()
        val frameId = cameraViewModel.selectedFrame.value.id
        // The same reelsQuality value is passed for both size arguments, and the capture time
        // serves as both timestamps.
        val newProject = Project(
            timeMills, timeMills, thumbPath, 1,
            cameraId, duration, reelsQuality, reelsQuality, frameId
        )

        // The screen is kept on for the whole export; nothing in this block clears the flag.
        requireActivity().window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ThreadUtil.runOnBackground(VideoImportOrSlideExportTask(
            this, newProject, reelsQuality, cancelFlag,
            progressView, 3
        ))
    }

    companion object {
        /**
         * Static and shared across instances. It is reset to -1 at each export start and read by
         * navigateToPreview.
         */
        @JvmField
        var pendingProjectId = -1L

        /** True once the fragment's view is gone, so the export's UI steps are skipped. */
        @JvmStatic
        fun isViewReleased(fragment: SlideCameraExportFragment): Boolean = fragment.view == null

        /**
         * requireActivity throws if the fragment is no longer attached, so this only answers while
         * an activity exists.
         */
        fun isActivityGone(fragment: SlideCameraExportFragment): Boolean {
            return fragment.requireActivity().isFinishing || fragment.requireActivity().isDestroyed
        }

        @JvmStatic
        fun navigateToPreview(fragment: SlideCameraExportFragment) {
            // Activity-scoped, so the project id set here is visible to the destination fragment
            // that shares the same activity.
            val prevVM: ProjectPreviewVM by fragment.activityViewModels()
            prevVM.previewProjectId.set(pendingProjectId)
            val direction =
                SlideCameraExportFragmentDirections.actionSlideCameraExportFragmentToProjectFragment2(
                    fragment.cameraViewModel.currentCamera.value.id
                )
            // Sets the direction to open the project's preview directly rather than the project
            // screen alone.
            direction.setDirectToPreview(true)
            NavControllerUtils.navigateToDirections(
                fragment.findNavController(),
                direction
            )
        }
    }
}
