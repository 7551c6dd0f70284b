/*
 * Lists personal-information items for camera, location, microphone and storage, each handled by
 * its own OpenAppSettingsClickListener that holds this fragment, while the back icon navigates up.
 */
package com.prilaren.camcorder.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.FragmentPersonalCollectBinding
import com.prilaren.camcorder.fragment.BaseFragment

//个人信息收集清单
class PersonalCollectFragment : BaseFragment() {

    lateinit var binding: FragmentPersonalCollectBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing the container with attachToRoot false gives the root its layout params without
        // attaching it twice.
        binding = FragmentPersonalCollectBinding.bind(
            inflater.inflate(R.layout.fragment_personal_collect, container, false))
        // One listener class serves all four items; it tells them apart by view id.
        binding.itemCam.setOnClickListener(OpenAppSettingsClickListener(this))
        binding.itemLocation.setOnClickListener(OpenAppSettingsClickListener(this))
        binding.itemMic.setOnClickListener(OpenAppSettingsClickListener(this))
        binding.itemStorage.setOnClickListener(OpenAppSettingsClickListener(this))
        binding.iconBack.setOnClickListener { findNavController().navigateUp() }

        return binding.root
    }
}
