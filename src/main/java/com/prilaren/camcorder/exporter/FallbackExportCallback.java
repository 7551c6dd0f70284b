/*
 * Wraps an export listener for FrameVideoExporter's overlay case: progress is scaled down to 90
 * percent, and a successful result goes to LiveExportContinuation on the IO dispatcher instead of
 * straight to the delegate.
 */
package com.prilaren.camcorder.exporter;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import android.net.Uri;

import com.prilaren.camcorder.edit.fragment.ExportProgressCallback;

import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;

public final class FallbackExportCallback implements ExportListener {

    public final ExportListener delegate;
    public final FrameVideoExporter exporter;

    public FallbackExportCallback(ExportProgressCallback listener, FrameVideoExporter scope) {
        this.delegate = listener;
        this.exporter = scope;
    }

    @Override
    public void onProgress(long now, long total) {
        // Keeps back the last tenth of the range: now 1000 of total 1000 is forwarded as 900.
        delegate.onProgress(Math.round(now * 0.9f), total);
    }

    @Override
    public void onResult(ExportConfig config, ExportStatus status, Uri uri) {
        // Only a non-null config with status code 1000 takes the follow-up path; every other
        // result, including a null status, is forwarded unchanged.
        if (config != null && status != null && status.code == 1000) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LiveExportContinuation(exporter, delegate, config, status, uri));
        } else {
            delegate.onResult(config, status, uri);
        }
    }
}
