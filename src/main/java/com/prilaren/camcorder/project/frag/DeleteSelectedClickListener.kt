/*
 * Asks for confirmation before deleting the projects marked in multi-select mode, and does nothing
 * when none are selected. btnYes only closes the dialog. btnNo closes it and runs
 * DeleteMarkedProjectsAction in the fragment's lifecycle scope.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import com.velnoza.oldreel.dv.cn.R
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.dialog.ConfirmDialog
import com.prilaren.camcorder.project.vm.DeleteMarkedProjectsAction
import kotlinx.coroutines.launch

class DeleteSelectedClickListener(private val fragment: ProjectListFragment) :
    (View) -> Unit {

    override fun invoke(v: View) {
        fragment.projectVm.run {
            if (countSelected() == 0) return
        }
        com.bumptech.glide.Analytics.logProject("工程页_多选_删除")
        ConfirmDialog(fragment.requireActivity()) { dialog, binding ->
            binding.ivIcon.setImageResource(R.drawable.pop_icon_detel)
            binding.tvTitle.setText(R.string.sure_to_delete)
            // The content text is hidden, so the dialog shows only the icon and title.
            binding.content.visibility = View.GONE
            binding.btnYes.apply {
                // Colors are packed ARGB ints, and negative values here are opaque colors.
                setBackgroundColor(-3092004)
                setTextColor(-13025973)
                setOnClickListener { dialog.dismiss() }
            }
            binding.btnNo.apply {
                // A value of 0 gives a fully transparent background.
                setBackgroundColor(0)
                setTextColor(-9276285)
                setOnClickListener {
                    dialog.dismiss()
                    // Removing the marked projects also ends multi-select.
                    fragment.lifecycleScope.launch {
                        DeleteMarkedProjectsAction(fragment.projectVm)()
                    }
                }
            }
        }.show()
    }
}
