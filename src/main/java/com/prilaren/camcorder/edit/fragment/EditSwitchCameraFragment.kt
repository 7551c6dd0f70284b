/*
 * Inflates the camera-switch screen and plays a looping-capable PAG animation from the app's
 * assets, stretched to fill its view. A view-lifecycle observer pauses and resumes the animation
 * with the fragment. A PAG listener and a coroutine on the view's lifecycle scope each receive
 * this fragment to act on it. When the view is torn down, the animation is paused and detached
 * from the layout.
 */
package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.databinding.FragmentEditChangeCameraBinding
import com.prilaren.camcorder.fragment.BaseFragment
import kotlinx.coroutines.launch
import org.libpag.PAGScaleMode

class EditSwitchCameraFragment : BaseFragment() {

    lateinit var binding: FragmentEditChangeCameraBinding

    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentEditChangeCameraBinding.inflate(inflater, container, false).also {
            // The binding is lateinit and is only assigned here, so reading it before onCreateView
            // throws.
            binding = it
        }.root
    }

    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.pag.also {
            it.setPath("assets://pag/switch_camera.pag")
            it.setScaleMode(PAGScaleMode.Stretch)
            it.addListener(SwitchCameraPagListener(this))
            it.play()
        }

        // The observer is bound to the view lifecycle, so it goes away with the view and cannot
        // touch a stale binding after onDestroyView.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                binding.pag.pause()
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                binding.pag.play()
            }
        })

        // The collector runs in the view's lifecycle scope and is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = SwitchCameraLifecycleCollector(this@EditSwitchCameraFragment))
    }

    
    override fun onDestroyView() {
        super.onDestroyView()
        binding.pag.pause()
        // The animation is paused before its view is removed from the root layout.
        binding.root.removeView(binding.pag)
    }
}
