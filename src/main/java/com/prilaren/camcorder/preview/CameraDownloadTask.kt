/*
 * Makes sure a camera is downloaded before the detail screen uses it, showing a trial or loading
 * indicator while a download runs. The download state is refreshed first, and then the download is
 * skipped, run or accepted as already done. The result goes back to the fragment through
 * onCameraLoaded, or as a network-error toast.
 */
package com.prilaren.camcorder.preview

import app.download.DownloadStatus
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.purchase.PurchaseManager3

suspend fun BaseCameraDetailFragment.downloadCameraTask(camera: AnalogCamera, fromUnlock: Boolean) {
	var downloadSuc = true

	CameraManager.updateDownloadState(camera)
	when (camera.downloadState) {
		// Another download is already running, so this call leaves isLoadingCamera and both
		// indicators untouched.
		DownloadStatus.ING -> return
		DownloadStatus.FAIL -> {
			camera.downloadState = DownloadStatus.ING
			if (TrialManager.hasTrial(camera.id) && !PurchaseManager3.INSTANCE.isProUser()) {
				setTrailVisible(true)
			} else {
				setLoadingVisible(true)
			}
			downloadSuc = CameraManager.downloadCamera(camera)
		}
		DownloadStatus.SUCCESS -> {
		}
	}

	isLoadingCamera = false
	// The same trial check as above picks which indicator to hide.
	if (TrialManager.hasTrial(camera.id) && !PurchaseManager3.INSTANCE.isProUser()) {
		setTrailVisible(false)
	} else {
		setLoadingVisible(false)
	}

	// requireContext below would throw once the fragment is no longer attached.
	if (!isAdded || isDetached) {
		return
	}

	if (downloadSuc) {
		onCameraLoaded(camera, fromUnlock)
	} else {
		BaseFragment.showToast(this, requireContext().getString(R.string.network_error))
	}
}
