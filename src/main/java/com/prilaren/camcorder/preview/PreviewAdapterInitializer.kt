/*
 * Builds a new preview adapter from the fragment's context; requireContext throws when the
 * fragment is not attached.
 */
package com.prilaren.camcorder.preview

class PreviewAdapterInitializer(private val fragment: BaseCameraDetailFragment) : () -> CameraDetailPreviewAdapter {
    override fun invoke(): CameraDetailPreviewAdapter {
        return CameraDetailPreviewAdapter(fragment.requireContext())
    }
}
