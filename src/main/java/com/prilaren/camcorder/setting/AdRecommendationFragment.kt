/*
 * Shows the ad-personalization setting screen. onCreateView inflates and binds the layout, then
 * onViewCreated reads the current state from AppHelpers.isAdPersonalized(), mirrors it on the
 * switch's selected state, and gives the back icon and the switch a RecommendClickListener each.
 */
package com.prilaren.camcorder.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.FragmentAdRecommendationBinding
import com.prilaren.camcorder.fragment.BaseFragment

class AdRecommendationFragment : BaseFragment() {

    private lateinit var binding: FragmentAdRecommendationBinding

    /**
     * Starts as true, but onViewCreated overwrites it before the switch state is set.
     */
    var recommendEnabled = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ad_recommendation, container, false)
        binding = FragmentAdRecommendationBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recommendEnabled = AppHelpers.isAdPersonalized()
        binding.switchIcon.isSelected = recommendEnabled
        // The second argument, 0 here and 1 for the switch, is the only constructor difference
        // between the two listeners.
        binding.iconBack.setOnClickListener(RecommendClickListener(this, 0))
        binding.switchIcon.setOnClickListener(RecommendClickListener(this, 1))
    }

}
