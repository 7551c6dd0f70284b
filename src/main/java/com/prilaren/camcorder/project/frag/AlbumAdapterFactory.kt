/*
 * Builds a new album adapter on each call, wiring the fragment's context and an
 * AlbumSelectListener bound to that fragment.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.view.ProjectAlbumAdapter

class AlbumAdapterFactory(
    private val fragment: ProjectAlbumFragment
) : Function0<ProjectAlbumAdapter> {
    override fun invoke() = ProjectAlbumAdapter(
        fragment.requireContext(),
        AlbumSelectListener(fragment)
    )
}
