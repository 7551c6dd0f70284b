/*
 * Builds the album preview adapter with the fragment's context and a swipe-lock callback bound to
 * the same fragment, then sets fromProject to true; requireContext throws if the fragment is
 * detached.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.exoplayer.preview.AlbumPreviewAdapter

internal class PreviewAlbumAdapterFactory(
    private val fragment: ProjectPreviewFragment
) : Function0<AlbumPreviewAdapter> {
    override fun invoke(): AlbumPreviewAdapter {
        return AlbumPreviewAdapter(
            fragment.requireContext(),
            PreviewSwipeLockSetter(fragment)
        ).apply {
            fromProject = true
        }
    }
}
