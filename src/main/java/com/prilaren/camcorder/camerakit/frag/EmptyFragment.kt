package com.prilaren.camcorder.camerakit.frag

import android.os.Bundle
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.SaveAndUiTask
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.assets.ResourceUrls
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.purchase.DiscountCountdownVM
import app.check.SupportChecker as ContextCondition
import app.download.DownloadManagerHolder
import app.versioning.LocalConfigCallback
import app.versioning.VersionConfigUpdater
import java.io.File

/**
 * The returned path may not exist yet when the caller reads it. Once the file exists it is reused
 * and not regenerated here.
 */
class EmptyFragment : Fragment() {
    val cameraViewModel: CameraVM by activityViewModels()

    /** The camera view model as the Java startup checks read it (UpdateDialogChecker). */
    @JvmField
    val viewModel: Lazy<CameraVM> = activityViewModels()

    init {
        // the lazy is created here but never read
        activityViewModels<DiscountCountdownVM>()
    }

    val backgroundImageFile: File
        get() {
            val outFile = File(requireContext().cacheDir, "tmp/update_bg.jpg")
            if (outFile.exists()) {
                return outFile
            }
            val view = requireActivity().window.decorView
            // the file is filled later from the decor view, on its message queue
            view.post(SaveAndUiTask(23, view, outFile))
            return outFile
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressed = BackPressFinishCallback(this),
        )

        val checker1: ContextCondition =
            UpdateDialogChecker(this, 0)
        val checker2: ContextCondition =
            UpdateDialogChecker(this, 1)
        val checker3: ContextCondition =
            UpdateDialogChecker(this, 2)
        val checker4: ContextCondition =
            UpdateDialogChecker(this, 3)
        val context = requireContext()
        // each check runs only while all checks before it returned false
        if (!checker1.isSupported(context)) {
            if (!checker2.isSupported(context)) {
                if (!checker3.isSupported(context)) {
                    // The result of the last check is ignored. Creation order 0 to 3 sets which
                    // check runs first.
                    checker4.isSupported(context)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        val configFile = VersionConfigUpdater.INSTANCE.getConfigFile()
        val downloadUrl = ResourceUrls.resolveUrl("config/version_config.json")
        // Runs on every stop, so the version config is fetched again each time the fragment stops.
        DownloadManagerHolder.manager.download(
            "",
            downloadUrl,
            configFile,
            LocalConfigCallback(
                configFile,
                downloadUrl
            )
        )
    }

    companion object {
        /** Read as a constant by the Java tasks this fragment posts (SaveAndUiTask cases 23 and 24). */
        const val DEFAULT_VALUE = 0
    }
}
