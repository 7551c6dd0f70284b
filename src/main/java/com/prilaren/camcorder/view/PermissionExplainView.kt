/*
 * Explanation panel for a permission request. It inflates its own layout and, given a
 * PermissionType, fills a title and a body text from string resources.
 */
package com.prilaren.camcorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ViewPermissionExplainBinding
import permission.PermissionType

class PermissionExplainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding: ViewPermissionExplainBinding

    init {
        // Inflated unattached and then added, so the layout root becomes a child of this
        // FrameLayout and can be bound.
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.view_permission_explain, this, false)
        addView(rootView)
        binding = ViewPermissionExplainBinding.bind(rootView)
    }

    fun setPermissionType(permissionType: PermissionType) {
        // Each type maps to one title and one body string, and READ_AND_WRITE_STORAGE and
        // WRITE_STORAGE show the same pair. Both texts are replaced on every call.
        when (permissionType) {
            PermissionType.READ_AND_WRITE_STORAGE -> {
                binding.tvTitle.text = context.getString(R.string.permission_read_and_write)
                binding.tvContent.text =
                    context.getString(R.string.permission_read_and_write_content)
            }

            PermissionType.WRITE_STORAGE -> {
                binding.tvTitle.text = context.getString(R.string.permission_read_and_write)
                binding.tvContent.text =
                    context.getString(R.string.permission_read_and_write_content)
            }

            PermissionType.CAMERA -> {
                binding.tvTitle.text = context.getString(R.string.permission_camera)
                binding.tvContent.text = context.getString(R.string.permission_camera_content)
            }

            PermissionType.RECORD_AUDIO -> {
                binding.tvTitle.text = context.getString(R.string.permission_audio)
                binding.tvContent.text = context.getString(R.string.permission_audio_content)
            }
        }
    }
}
