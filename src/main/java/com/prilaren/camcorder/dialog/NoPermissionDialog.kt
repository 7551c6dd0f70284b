package com.prilaren.camcorder.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogNoPermissionBinding
import permission.PermissionType
import java.lang.ref.WeakReference

/**
 * Shown when a permission was refused for good: explains which one is needed and offers the app's
 * page in the system settings (NoPermissionClickListener).
 */
class NoPermissionDialog(context: Context, private val permissionType: PermissionType) :
    BaseDialog(context, R.style.TransparentStateBarDialog) {

    /**
     * The context the dialog was opened from; the settings page is started from it.
     */
    @JvmField
    val contextHolder: WeakReference<Context>? = WeakReference(context)

    lateinit var binding: DialogNoPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogNoPermissionBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)

        val permissionName = when (PermissionTypeSwitchMap.`$SwitchMap$permission$PermissionType`[permissionType.ordinal]) {
            2 -> context.getString(R.string.permission_camera)
            3 -> context.getString(R.string.permission_audio)
            else -> context.getString(R.string.permission_read_and_write)
        }
        binding.tvContent.text = context.getString(R.string.no_permission_content, permissionName)
        binding.tvCancel.setOnClickListener(NoPermissionClickListener(this, 0))
        binding.tvSetting.setOnClickListener(NoPermissionClickListener(this, 1))
    }
}
