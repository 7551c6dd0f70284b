/*
 * Shows a dialog with a full-width PAG animation that back presses cannot close. It starts the
 * save work in the view's lifecycle scope as soon as the view exists and offers a button that
 * navigates up. The binding is created in onCreateView, then sized and configured in
 * onViewCreated, and the PAG view is detached in onDestroyView.
 */
package com.prilaren.camcorder.project.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogPreviewSavingBinding
import com.prilaren.camcorder.dialog.BaseDialog
import com.prilaren.camcorder.setting.BaseDialogFragment
import com.prilaren.camcorder.view.textview.FontTextView
import com.prilaren.utils.ScreenUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.libpag.PAGView

class PreviewSavingDialog : BaseDialogFragment() {

    lateinit var binding: DialogPreviewSavingBinding
    val navArgs = navArgs<PreviewSavingDialogArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): BaseDialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, and while it is active the empty
        // handler swallows back, so the dialog stays open.
        dialog.onBackPressedDispatcher.addCallback(this) {
            // consume back presses
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_preview_saving, container, false)
        // Every child view of the binding is required by the layout.
        binding = DialogPreviewSavingBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the PAG view from the root once the view is gone; the next onCreateView
        // inflates a new tree and binding.
        binding.root.removeView(binding.pag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenW = ScreenUtils.screenWidth
        // The height follows the width by a fixed ratio: a 1080 px wide screen gives 1080 /
        // 0.75636363 ≈ 1427.9, truncated to 1427.
        val pagH = (screenW / 0.75636363f).toInt()
        binding.pag.apply {
            updateLayoutParams {
                height = pagH
            }
            setScaleMode(1)
        }
        // The saving state text starts fully transparent.
        binding.tvSavingState.alpha = 0f

        // This job is cancelled together with the view, so the work stops if the dialog's view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            `SaveProjectsContinuation`()
        }
        // Shown only after a failed save; it closes the dialog.
        binding.btn.setOnClickListener {
            findNavController().navigateUp()
        }
    }

}
