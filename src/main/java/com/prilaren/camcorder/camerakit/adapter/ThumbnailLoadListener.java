package com.prilaren.camcorder.camerakit.adapter;

import android.view.View;

import k0.f_2;

import l0.e_2;

import v.a_2;

/**
 * Shows the asset placeholder when a thumbnail load fails and hides it once a resource is
 * delivered.
 */
public final class ThumbnailLoadListener implements f_2 {
    public final CameraAdapter.VH holder;

    public ThumbnailLoadListener(CameraAdapter.VH holder) {
        this.holder = holder;
    }

    @Override
    public final void a(e_2 target) {
        // Keep the placeholder visible while the thumbnail could not be loaded
        holder.binding.ivCameraThumbAssets.setVisibility(View.VISIBLE);
    }

    @Override
    public final void b(Object resource, Object model, e_2 target, a_2 dataSource, boolean isFirstResource) {
        // The placeholder is hidden only when a resource arrives.
        holder.binding.ivCameraThumbAssets.setVisibility(View.GONE);
    }
}
