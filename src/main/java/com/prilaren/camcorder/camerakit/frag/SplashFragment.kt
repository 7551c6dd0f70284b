/*
 * Shows the splash layout and, once the view exists, runs SplashNavigationJob in the view
 * lifecycle scope, so the job is cancelled when the view is destroyed. Its viewModel is
 * activity-scoped, so it is the same CameraVM instance that other fragments in the host activity
 * get through activityViewModels.
 */
package com.prilaren.camcorder.camerakit.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.fragment.BaseFragment
import kotlinx.coroutines.launch

class SplashFragment : BaseFragment() {
    val viewModel by activityViewModels<CameraVM>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a null parent, the root's XML layout params are not applied against the container.
        val view = inflater.inflate(R.layout.fragment_splash, null, false)
        // The layout must contain the logo guideline
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_y_logo) == null) {
            // A missing guideline fails at once, and the message gives its resource name.
            val resourceName = view.resources.getResourceName(R.id.guideline_y_logo)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        return view as ConstraintLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            SplashNavigationJob(this@SplashFragment).invoke(this)
        }
    }
}
