/*
 * Shows one button per ratio, sends a tapped ratio to the activity-scoped EditVM, and marks as
 * selected the button whose ratio the view model's ratio flow last emitted. Because the view model
 * is shared with the activity, the chosen ratio outlives this panel, and the confirm button only
 * removes the fragment.
 */
package com.prilaren.camcorder.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.databinding.FragmentSizeBinding
import com.prilaren.camcorder.edit.vm.CropRatio
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import kotlinx.coroutines.launch

/**
 * The size panel EditActivity lays over edit_tab_container: picks the output ratio, and leaves
 * with the confirm button.
 */
class FragmentSize : BaseFragment() {

    private val editVM: EditVM by activityViewModels()

    private lateinit var binding: FragmentSizeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSizeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The buttons stand in CropRatio order.
        val ratios = CropRatio.values()
        // Child i maps to ratios[i], so the row must not hold more children than CropRatio has
        // values, or tapping an extra button would index past the array.
        binding.llRatios.children.forEachIndexed { index, button ->
            button.setOnClickListener { editVM.setRatio(ratios[index], true) }
        }
        binding.tvConfirm.setOnClickListener {
            parentFragmentManager.commit { remove(this@FragmentSize) }
        }
        // Scoped to the view lifecycle, so collection stops when the view is destroyed and binding
        // is not touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            editVM.ratioFlow.collect { ratio ->
                binding.llRatios.children.forEachIndexed { index, button ->
                    button.isSelected = ratios[index] == ratio
                }
            }
        }
    }
}
