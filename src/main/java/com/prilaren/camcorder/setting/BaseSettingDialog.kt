/*
 * Base for setting dialogs: it registers a permission-request launcher, applies a frameless
 * transparent style and supplies a BaseDialog as the window, so subclasses can reuse the launcher
 * and settingListener.
 */
package com.prilaren.camcorder.setting

import android.app.Dialog
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.dialog.BaseDialog
import d4.SettingListener

abstract class BaseSettingDialog : DialogFragment() {
    lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    @JvmField
    var settingListener: SettingListener? = null

    /**
     * Final so that subclasses cannot skip registering the launcher.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the fragment starts, as the Activity Result API requires;
        // the grant results are ignored.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

        setStyle(STYLE_NO_FRAME, R.style.TransparentStateBarDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BaseDialog(requireContext(), R.style.TransparentStateBarDialog)
    }
}
