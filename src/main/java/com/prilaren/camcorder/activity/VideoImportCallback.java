/*
 * Listens to an album video export and hands its outcome to a waiting coroutine. Each progress
 * call checks the shared cancel flag, releasing the exporter's renderer the first time the flag is
 * seen, and posts the progress to the import view on the main dispatcher. On any result the
 * callback clears the activity's current exporter, destroys the exporter and deletes the source
 * file. It then resumes the continuation with null on failure, or on success passes the config,
 * output file, media and effect settings to createProjectFromMedia on the IO dispatcher.
 */
package com.prilaren.camcorder.activity;

import android.net.Uri;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;

import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.camcorder.exporter.AlbumVideoExporter;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderConfig;
import com.prilaren.camcorder.view.ImportProgressView;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class VideoImportCallback implements ExportListener {

    public final AtomicBoolean cancelFlag;
    public final AlbumVideoExporter exporter;
    public final NewAlbumActivity activity;
    public final ImportProgressView progressView;
    public final File sourceFile;
    public final CancellableContinuation continuation;
    public final long startTime;
    public final File outputFile;
    public final AlbumMedia media;
    public final SpecialEffectRenderConfig effectConfig;

    public VideoImportCallback(AtomicBoolean cancelFlag, AlbumVideoExporter exporter, NewAlbumActivity activity, ImportProgressView progressView, File sourceFile, CancellableContinuation continuation, long startTime, File outputFile, AlbumMedia media, SpecialEffectRenderConfig effectConfig) {
        this.cancelFlag = cancelFlag;
        this.exporter = exporter;
        this.activity = activity;
        this.progressView = progressView;
        this.sourceFile = sourceFile;
        this.continuation = continuation;
        this.startTime = startTime;
        this.outputFile = outputFile;
        this.media = media;
        this.effectConfig = effectConfig;
    }

    /**
     * Set after the renderer is released, so only the first progress call that sees the cancel
     * flag releases it.
     */
    public boolean exported;

    // 首次发现取消标记时释放渲染器, 然后在主线程更新进度
    @Override
    public void onProgress(long processed, long total) {
        if (!exported && cancelFlag.get()) {
            exporter.renderer.release();
            exported = true;
        }

        LifecycleCoroutineScope coroutineScope = LifecycleOwnerKt.getLifecycleScope(activity);
        BuildersKt.launch(coroutineScope, Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT,
                (scope, continuation) -> {
                    new ImportProgressCoroutine(progressView, processed, total).run();
                    return Unit.INSTANCE;
                });
    }

    @Override
    public void onResult(ExportConfig config, ExportStatus status, Uri uri) {
        // Cleanup runs before the status check, so the exporter and the source file are freed
        // whether the export succeeded or failed.
        activity.currentExporter = null;
        exporter.destroy();
        sourceFile.delete();

        // A missing config or status, or any status code other than 1000, resumes the coroutine
        // with null.
        if (config == null || status == null || status.code != 1000) {
            Object o = null;
            continuation.resumeWith(o);
            return;
        }

        // On success the continuation is not resumed here; createProjectFromMedia receives it
        // together with the new coroutine's own continuation.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, cont) -> CreateProjectFromMediaKt.createProjectFromMedia(startTime, activity, config, continuation, outputFile, media, effectConfig, cont));
    }
}
