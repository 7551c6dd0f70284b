/*
 * Inflates the background panel's view and, when its confirm button is tapped, removes this
 * fragment in one commit of the parent fragment manager, which clears the panel from the container
 * it was added to.
 */
package com.prilaren.camcorder.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import com.prilaren.camcorder.databinding.FragmentBackgroundBinding
import com.prilaren.camcorder.fragment.BaseFragment

/**
 * The background panel EditActivity lays over edit_tab_container; the confirm button leaves it.
 */
class FragmentBackground : BaseFragment() {

    private lateinit var binding: FragmentBackgroundBinding

    /**
     * attachToParent is false because the fragment manager adds the returned root to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBackgroundBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvConfirm.setOnClickListener {
            // The removal is not put on the back stack, so Back does not bring the panel back.
            parentFragmentManager.commit { remove(this@FragmentBackground) }
        }
    }
}
