/*
 * Plays a full-screen intro Lottie animation, using lottie/intro/data.json when the language
 * string resource is "cn" or "hk" and data_en.json otherwise, and hands the end of the animation
 * to SwitchingAnimatorListener.
 */
package com.prilaren.camcorder.camerakit.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.activity.SwitchingAnimatorListener
import com.prilaren.camcorder.databinding.FragmentIntroBinding
import com.prilaren.camcorder.fragment.BaseFragment

class IntroFragment : BaseFragment() {
    /**
     * Set in onCreateView and read again in onDestroyView, so it must not be used before the view
     * is created.
     */
    lateinit var binding: FragmentIntroBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIntroBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // The animation view is detached from the root before the parent tears down the view.
        binding.root.removeView(binding.lottie)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (CamApp.appContext.getString(R.string.language) == "cn"
            || CamApp.appContext.getString(R.string.language) == "hk"
        ) {
            binding.lottie.setAnimation("lottie/intro/data.json")
        } else {
            binding.lottie.setAnimation("lottie/intro/data_en.json")
        }
        // The listener is attached before playAnimation, so it sees the animation from its start.
        val listener = SwitchingAnimatorListener(this, 2)

        binding.lottie.addAnimatorListener(listener)
        binding.lottie.playAnimation()
    }
}
