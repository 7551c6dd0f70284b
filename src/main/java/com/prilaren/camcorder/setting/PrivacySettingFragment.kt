/*
 * Lists privacy options: personal recommendations, revert, personal information collection, and
 * back. Each row and the back icon get a PrivacySettingClickListener holding this fragment and a
 * distinct code from 0 to 3.
 */
package com.prilaren.camcorder.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.FragmentPrivacySettingsBinding
import com.prilaren.camcorder.fragment.BaseFragment

class PrivacySettingFragment : BaseFragment() {

    lateinit var binding: FragmentPrivacySettingsBinding

    /**
     * All clicks go through PrivacySettingClickListener, which picks the action by the integer.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPrivacySettingsBinding.bind(
            inflater.inflate(R.layout.fragment_privacy_settings, container, false))
        binding.itemPersonalRecom.setOnClickListener(PrivacySettingClickListener(this, 0))
        binding.itemRevert.setOnClickListener(PrivacySettingClickListener(this, 1))
        binding.itemPersonalCollect.setOnClickListener(PrivacySettingClickListener(this, 2))
        // Unlike the other screens, back is not a direct navigateUp; code 3 leaves its behaviour
        // to PrivacySettingClickListener.
        binding.iconBack.setOnClickListener(PrivacySettingClickListener(this, 3))
        return binding.root
    }
}
