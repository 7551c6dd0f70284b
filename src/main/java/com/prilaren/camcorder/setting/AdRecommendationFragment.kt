package com.prilaren.camcorder.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.y9
import com.prilaren.camcorder.databinding.FragmentAdRecommendationBinding
import com.prilaren.camcorder.fragment.BaseFragment

class AdRecommendationFragment : BaseFragment() {

    private lateinit var binding: FragmentAdRecommendationBinding

    private var recommendEnabled = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ad_recommendation, container, false)
        // missingId is set before each lookup, so the exception names the first required view that
        // is absent.
        var missingId = R.id.bottom_bar
        // bottom_bar, icon and tv_title are only checked for presence. The binding keeps root,
        // icon_back and switch_icon.
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.bottom_bar) != null) {
            missingId = R.id.icon
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.icon) != null) {
                missingId = R.id.icon_back
                val iconBack = ViewBindings.findChildViewById<ImageView>(view, R.id.icon_back)
                if (iconBack != null) {
                    missingId = R.id.switch_icon
                    val switchIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.switch_icon)
                    if (switchIcon != null) {
                        missingId = R.id.tv_title
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                            // The layout root must be a ConstraintLayout, otherwise this cast
                            // throws ClassCastException.
                            val root = view as ConstraintLayout
                            binding = FragmentAdRecommendationBinding(root, iconBack, switchIcon)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reassigned on every view creation, so the field default of true never reaches the view.
        recommendEnabled = y9.C()
        binding.c.isSelected = recommendEnabled
        // The integer argument is the only difference between the two listeners.
        binding.b.setOnClickListener(RecommendClickListener(this, 0))
        binding.c.setOnClickListener(RecommendClickListener(this, 1))
    }

}
