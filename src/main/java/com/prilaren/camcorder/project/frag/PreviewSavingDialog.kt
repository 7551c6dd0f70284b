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

    private lateinit var binding: DialogPreviewSavingBinding
    private val args by navArgs<PreviewSavingDialogArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): BaseDialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Registered with this fragment as owner, so it stays active only while the fragment's
        // lifecycle is started.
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
        // Throws when a required child view is missing
        fun missingView(id: Int): Nothing {
            val resourceName = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // Each lookup is by direct child ID, so a missing view fails here instead of at first use.
        val btn = ViewBindings.findChildViewById<FontTextView>(root, R.id.btn) ?: missingView(R.id.btn)
        val cancel = ViewBindings.findChildViewById<FontTextView>(root, R.id.cancel) ?: missingView(R.id.cancel)
        val cancelUnderline = ViewBindings.findChildViewById<View>(root, R.id.cancel_underline)
            ?: missingView(R.id.cancel_underline)
        val failToast = ViewBindings.findChildViewById<FontTextView>(root, R.id.fail_toast)
            ?: missingView(R.id.fail_toast)
        val pag = ViewBindings.findChildViewById<PAGView>(root, R.id.pag) ?: missingView(R.id.pag)
        val saving = ViewBindings.findChildViewById<Group>(root, R.id.saving) ?: missingView(R.id.saving)
        // These two are checked for presence but not kept in the binding, so a layout without them
        // still fails to open.
        ViewBindings.findChildViewById<Group>(root, R.id.saving_failed) ?: missingView(R.id.saving_failed)
        ViewBindings.findChildViewById<FontTextView>(root, R.id.tv_progress) ?: missingView(R.id.tv_progress)
        val tvSavingState = ViewBindings.findChildViewById<FontTextView>(root, R.id.tv_saving_state)
            ?: missingView(R.id.tv_saving_state)
        // Argument order must match the binding's constructor.
        binding = DialogPreviewSavingBinding(
            root as ConstraintLayout, btn, cancel, cancelUnderline, failToast, pag, saving, tvSavingState
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.root.removeView(binding.pag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenW = ScreenUtils.getScreenWidth()
        // Height follows screen width, e.g. 1080 / 0.75636363 ≈ 1427.88, truncated to 1427.
        val pagH = (screenW / 0.75636363f).toInt()
        binding.pag.apply {
            updateLayoutParams {
                height = pagH
            }
            scaleMode = 1
        }
        // Alpha 0 hides the text but keeps its space in the layout.
        binding.tvSavingState.alpha = 0f

        viewLifecycleOwner.lifecycleScope.launch(Job()) {
        }
        binding.btn.setOnClickListener {
        }
    }

}
