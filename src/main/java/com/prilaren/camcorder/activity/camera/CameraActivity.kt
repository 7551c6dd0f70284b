package com.prilaren.camcorder.activity.camera

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.permission.PermissionRequest
import com.prilaren.camcorder.activity.AlbumSource
import com.prilaren.camcorder.activity.BaseActivity
import com.prilaren.camcorder.activity.NewAlbumActivity
import com.prilaren.camcorder.activity.RenderData
import com.prilaren.camcorder.camerakit.frag.CameraFragment
import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment
import com.prilaren.camcorder.camerakit.frag.EmptyFragmentDirections
import com.prilaren.camcorder.camerakit.frag.ImportPhotoCameraFragment
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.camerakit.vm.RecordStateVM
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.databinding.ActivityCameraBinding
import com.prilaren.camcorder.dialog.NoPermissionDialog
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.purchase.UserVM
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import com.velnoza.oldreel.dv.cn.R
import kotlinx.coroutines.launch
import permission.PermissionType

/**
 * The home screen: the camera fragment at the bottom, and the nav_main graph in upper_container
 * drawn over it (splash, intro, the transparent home overlay, the camera picker, projects, ...).
 */
class CameraActivity : BaseActivity() {

    lateinit var binding: ActivityCameraBinding

    /** CommonCameraFragment, or ImportPhotoCameraFragment while the slide camera collects its slideshow. */
    lateinit var cameraFragment: CameraFragment

    val cameraViewModel: CameraVM by viewModels()

    @JvmField
    val recordStateLazy = viewModels<RecordStateVM>()

    @JvmField
    val userVM = viewModels<UserVM>()

    private var pendingPermission: PermissionRequest? = null

    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val request = pendingPermission
            pendingPermission = null
            if (request == null) return@registerForActivityResult
            if (result.values.all { it }) {
                request.onGranted?.run()
            } else {
                request.onDenied?.run()
                if (request.onDenied == null) {
                    NoPermissionDialog(this, request.permissionType).show()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        refreshCamera()
        getNavController()?.addOnDestinationChangedListener(DestinationChangeListener(this, 0))

        lifecycleScope.launch { FirstFlowObserverJob(this@CameraActivity).run() }
        lifecycleScope.launch { SecondFlowObserverJob(this@CameraActivity).run() }
        lifecycleScope.launch { ThirdFlowObserverJob(this@CameraActivity).run() }
        lifecycleScope.launch { FourthFlowObserverJob(this@CameraActivity).run() }
        lifecycleScope.launch { FifthFlowObserverJob(this@CameraActivity).run() }
        lifecycleScope.launch { CameraFlowCollector2(this@CameraActivity) }
        lifecycleScope.launch { UserInfoObserverJob(this@CameraActivity).run() }
        lifecycleScope.launch { CombinedStateJob().run() }
        lifecycleScope.launch { ClearTempVideoJob().run() }
    }

    /**
     * Puts a camera fragment for the current camera and mode in camera_container. The slide
     * camera in its video mode (0, the slideshow) gets ImportPhotoCameraFragment, as
     * CameraFlowCollector kind 4 expects; everything else CommonCameraFragment.
     */
    fun refreshCamera() {
        val slidePhotos = cameraViewModel.currentCamera.value is SlideCamera && cameraViewModel.portraitState.value == 0
        val fragment: CameraFragment = if (slidePhotos) ImportPhotoCameraFragment() else CommonCameraFragment()
        fragment.activityHost = PortraitPurchaseNavigator(this)
        cameraFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.camera_container, fragment)
            .commitAllowingStateLoss()
    }

    fun getNavController(): NavController? =
        (supportFragmentManager.findFragmentById(R.id.upper_container) as? NavHostFragment)?.navController

    /** Selects a camera unlocked by recording and shows the unlocked screen for it. */
    fun selectCamera(cameraId: String) {
        cameraViewModel.selectCamera(cameraId)
        getNavController()?.let {
            NavControllerUtils.navigateToDirections(
                it, EmptyFragmentDirections.actionEmptyFragmentToCameraUnlockedFragment(cameraId)
            )
        }
    }

    /** Opens the album picker; the picked media are rendered with the current camera. */
    fun openAlbum(requestCode: Int, source: AlbumSource) {
        val renderData = RenderData(
            cameraViewModel.currentCamera.value.id,
            cameraViewModel.selectedFrame.value.id,
            cameraViewModel.selectedEffect.value.id,
            cameraViewModel.currentRatio().let { it.w.toFloat() / it.h },
        )
        NewAlbumActivity.start(this, requestCode, source, renderData = renderData)
    }

    /** Opens the album once storage access is granted; [mode] is the request code. */
    fun enterMode(mode: Int, source: AlbumSource) {
        openAlbum(mode, source)
    }

    fun requestPermission(request: PermissionRequest) = handlePermissionRequest(request)

    fun handlePermissionRequest(request: PermissionRequest) {
        val permissions = PermissionType.permissionsOf(request.permissionType)
        if (permission.PermissionChecks.isGroupGranted(request.permissionType)) {
            request.onGranted?.run()
            return
        }
        pendingPermission = request
        permissionLauncher.launch(permissions)
    }

    /**
     * Asks for the camera and, in video or live mode, the microphone. Returns false when the
     * system will not show the request any more, so the caller opens the app settings instead.
     */
    fun tryRequestPermissions(): Boolean {
        val permissions = mutableListOf(Manifest.permission.CAMERA)
        if (cameraViewModel.portraitState.value != 1) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }
        val missing = permissions.filter { !permission.PermissionChecks.isGranted(it) }
        // Once asked and refused for good, the system shows no dialog and no rationale.
        val asked = missing.all { AppDataPrefs.isPermissionRecorded(it) }
        if (asked && missing.none { shouldShowRequestPermissionRationale(it) }) {
            return false
        }
        missing.forEach { AppDataPrefs.putBoolean(it, true) }
        val missingType = if (Manifest.permission.CAMERA in missing) PermissionType.CAMERA else PermissionType.RECORD_AUDIO
        pendingPermission = PermissionRequest(0, missingType, null, null, 0)
        permissionLauncher.launch(missing.toTypedArray())
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == 7) {
            // the slide camera's picked photos replace its list
            val paths = data.getStringArrayExtra("selectedPaths") ?: return
            cameraViewModel.cameraOrderFlow.value = paths.toList()
            return
        }
        val projectId = data.getLongExtra("show_project", -1L)
        if (projectId == -1L) return
        if (requestCode == 4) {
            lifecycleScope.launch { ProjectPreviewLoader(this@CameraActivity, projectId) }
            getNavController()?.let {
                NavControllerUtils.navigateToDirections(
                    it,
                    EmptyFragmentDirections.actionEmptyFragmentToProjectFragment2(cameraViewModel.currentCamera.value.id)
                        .also { action -> action.argumentValues["direct_to_preview"] = true }
                )
            }
        } else {
            lifecycleScope.launch { ProjectPreviewLoaderB(this@CameraActivity, projectId) }
        }
    }

    companion object {
        const val REQUEST_CODE = 4
    }
}
