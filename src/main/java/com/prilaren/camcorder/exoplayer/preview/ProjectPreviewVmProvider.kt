/*
 * Returns the ProjectPreviewVM from the view tree's ViewModelStoreOwner of owner; it throws when
 * none is found, so call it only once the view is attached.
 */
package com.prilaren.camcorder.exoplayer.preview

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.prilaren.camcorder.project.vm.ProjectPreviewVM

class ProjectPreviewVmProvider(val owner: PreviewPhotoViewOld) : () -> ProjectPreviewVM {
    override fun invoke(): ProjectPreviewVM {
        val store = owner.findViewTreeViewModelStoreOwner()!!
        val factory = ViewModelProvider(store)
        return factory[ProjectPreviewVM::class.java]
    }
}
