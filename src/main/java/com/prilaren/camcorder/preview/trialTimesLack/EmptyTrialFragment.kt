/*
 * Runs EmptyTrialAlbumObserver in the fragment's lifecycle scope and listens for navigation
 * destination changes. The listener is added in onCreate and removed in onDestroy, so the nav
 * controller holds it only for the fragment's lifetime.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.activity.camera.DestinationChangeListener
import com.prilaren.camcorder.album.vm.AlbumNavViewModel
import com.prilaren.camcorder.fragment.BaseFragment
import kotlinx.coroutines.launch

class EmptyTrialFragment : BaseFragment() {
    val albumNavViewModel: AlbumNavViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch(block = EmptyTrialAlbumObserver(this@EmptyTrialFragment))

        findNavController()
            .addOnDestinationChangedListener(destinationListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        findNavController()
            .removeOnDestinationChangedListener(destinationListener)
    }

    /**
     * Created once at construction, so the same instance is added and later removed.
     */
    private val destinationListener = DestinationChangeListener(this, 7)
}
