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
        binding = FragmentPersonalCollectBinding.bind(
            inflater.inflate(R.layout.fragment_personal_collect, container, false))
        // One shared action serves all four items. The integer differs per item: camera 0, mic 1,
        // location 2, storage 3, which is not the order the items are wired here.
        val openAppSettings = OpenAppSettingsAction(this)
        binding.itemCam.setOnClickListener(OpenAppSettingsClickListener(openAppSettings, 0))
        binding.itemLocation.setOnClickListener(OpenAppSettingsClickListener(openAppSettings, 2))
        binding.itemMic.setOnClickListener(OpenAppSettingsClickListener(openAppSettings, 1))
        binding.itemStorage.setOnClickListener(OpenAppSettingsClickListener(openAppSettings, 3))
        binding.iconBack.setOnClickListener { findNavController().navigateUp() }

        return binding.root
    }
}
