package com.prilaren.camcorder.exporter;

import android.net.Uri;

import com.prilaren.camcorder.edit.fragment.ExportProgressCallback;

import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;
import kotlinx.coroutines.k0_2;
import kotlinx.coroutines.t0;

/**
 * Wraps an overlay export. Progress is passed on scaled by 0.9, leaving the remainder for a
 * follow-up step.
 */
public final class FallbackExportCallback implements ExportListener {

    public final ExportListener delegate;
    public final FrameVideoExporter exporter;

    public FallbackExportCallback(ExportProgressCallback listener, FrameVideoExporter scope) {
        this.delegate = listener;
        this.exporter = scope;
    }

    @Override
    public void onProgress(long now, long total) {
        delegate.onProgress(com.bumptech.glide.e_2.o0(now * 0.9f), total);
    }

    @Override
    public void onResult(ExportConfig config, ExportStatus status, Uri uri) {
        // Only a success (1000) with a config runs LiveExportContinuation; every other result is
        // forwarded unchanged.
        if (config != null && status != null && status.code == 1000) {
            k0_2.t(k0_2.a(t0.b), null, null, new LiveExportContinuation(exporter, delegate, config, status, uri, null), 3);
        } else {
            delegate.onResult(config, status, uri);
        }
    }
}
