/*
 * Hosts the base settings layout. onCreateView inflates it and fails fast unless it contains a
 * FragmentContainerView with id container, and onViewCreated adds nothing beyond BaseFragment.
 */
package com.prilaren.camcorder.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.fragment.BaseFragment

class BaseSettingFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_setting_base, container, false)
        // Performs the same check a generated view binding would, and the error names the missing
        // id, so a broken layout fails at inflation rather than later.
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.container) == null) {
            val resourceName = view.resources.getResourceName(R.id.container)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast assumes the layout's root is a ConstraintLayout; any other root throws
        // ClassCastException.
        return view as ConstraintLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
