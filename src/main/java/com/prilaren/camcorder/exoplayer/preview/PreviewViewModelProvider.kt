/*
 * Fetches the ProjectPreviewVM from the ViewModelStoreOwner found in the view's tree, so the view
 * shares that owner's instance. The !! throws if the tree has no owner.
 */
package com.prilaren.camcorder.exoplayer.preview

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.prilaren.camcorder.project.vm.ProjectPreviewVM

class PreviewViewModelProvider(private val view: PreviewPlayerView) : () -> ProjectPreviewVM {
    override fun invoke(): ProjectPreviewVM {
        return view.findViewTreeViewModelStoreOwner()!!.let { storeOwner: ViewModelStoreOwner ->
            ViewModelProvider(storeOwner)[ProjectPreviewVM::class.java]
        }
    }
}
