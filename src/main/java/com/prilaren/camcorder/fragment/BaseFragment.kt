/*
 * Base fragment that gives subclasses a permission request helper and shows toasts that are queued
 * through a view model shared by the whole activity. The permission launcher is registered in
 * onCreate, so requestPermission must not be called before onCreate has run. requestPermission
 * either answers at once or stores the callback in permissionCallback, which the launcher's result
 * handler later calls. A coroutine started in onCreate takes toast events from toastViewModel and
 * shows each one with RepeatToastView.
 */
package com.prilaren.camcorder.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.dialog.PlaceholderClickListener
import com.prilaren.camcorder.view.toast.RepeatToastView
import com.prilaren.camcorder.view.toast.ToastVM
import com.prilaren.utils.AppUtils
import kotlinx.coroutines.launch
import permission.PermissionType

abstract class BaseFragment : Fragment() {

    /**
     * Set in onCreate. Because it is lateinit, using it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Scoped to the activity, so every fragment in the same activity shares one instance and one
     * event queue.
     */
    val toastViewModel: ToastVM by activityViewModels()

    /**
     * Holds only the most recent pending request. A second request made before the first result
     * arrives replaces the first callback, so the first caller is never called back.
     */
    var permissionCallback: ((isGranted: Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback gets true only if every requested permission was granted. all() on an empty
        // result also gives true.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                permissionCallback?.invoke(result.values.all { it })
            }

        // 通过协程监听 Channel
        lifecycleScope.launch {
            // Suspends between items. lifecycleScope cancels the loop when the fragment is
            // destroyed, and requireContext() throws if the fragment is not attached when an item
            // arrives.
            for (item in toastViewModel.eventFlow) {
                RepeatToastView.showToast(
                    requireContext(),
                    item.content,
                    item.drawableStartId,
                    item.drawableEndId,
                    item.duration
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.log("dev 2024/4/8", "onDestroy: " + this.javaClass.getSimpleName())
    }

    companion object {
        @JvmStatic
        fun showToast(fragment: BaseFragment, msg: String) {
            // The message goes through the shared view model and is shown by the collecting loop
            // started in onCreate.
            fragment.toastViewModel.enqueue(-1, -1, 1500, msg)
        }
    }

    fun requestPermission(permissionType: PermissionType, callback: (isGranted: Boolean) -> Unit) {
        val permissions = PermissionType.permissionsOf(permissionType)
        // When the group is already granted, the callback runs synchronously and
        // permissionCallback is left unchanged.
        if (permission.PermissionChecks.isGroupGranted(permissionType)) {
            callback.invoke(true)
        } else {
            permissionCallback = callback
            permissionLauncher.launch(permissions)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setOnClickListener(PlaceholderClickListener(1))
    }
}
