/*
 * Passes each changed query string straight to the view model's onQueryChanged.
 */
package com.prilaren.camcorder.camerakit.frag

class ImportQueryListener(private val fragment: ImportPhotoCameraFragment) : (String) -> Unit {
    override fun invoke(query: String) {
        fragment.cameraVM.onQueryChanged(query)
    }
}
