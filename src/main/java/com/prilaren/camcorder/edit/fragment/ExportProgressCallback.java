/*
 * Listens to one export job, turning its progress into a 0-to-1 fraction for the UI and its result
 * into a Boolean that resumes a suspended coroutine. During progress it polls isCancelled, and the
 * first time that returns true it stops the running frame video or static image exporter. On
 * result it destroys the exporter, then resumes with false on failure or on certain compatibility
 * preference values. On success it instead saves an updated project, consumes the camera trial,
 * reports full progress, resumes with true and hands ExportCompleteTask to the main thread.
 */
package com.prilaren.camcorder.edit.fragment;

import android.net.Uri;
import android.util.Log;

import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;

import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.camerakit.manager.TrailManager;
import com.prilaren.camcorder.data.AppDataPrefs2;
import com.prilaren.camcorder.exporter.Exporter;
import com.prilaren.camcorder.exporter.FrameVideoExporter;
import com.prilaren.camcorder.exporter.StaticImageExporter;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.project.ProjectRepository;
import com.prilaren.utils.ThreadUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class ExportProgressCallback implements ExportListener {


    public final Function0 isCancelled;

    public final Exporter exporter;

    public final Function1 onProgressListener;

    public ExportProgressCallback(
            Function0 isCancelled,

            Exporter exporter,
            Function1 onProgressListener,
            EditExportFragment fragment,
            int mode,
            CancellableContinuation continuation,
            Project project,
            boolean saveToGallery
    ) {
        this.isCancelled = isCancelled;
        this.exporter = exporter;
        this.onProgressListener = onProgressListener;
        this.fragment = fragment;
        this.mode = mode;
        this.continuation = continuation;
        this.project = project;
        this.saveToGallery = saveToGallery;
    }

    public final EditExportFragment fragment;

    public final int mode;
    public final CancellableContinuation continuation;
    public final Project project;

    public final boolean saveToGallery;

    /**
     * Set once a cancellation has been applied, so later progress calls neither poll isCancelled
     * again nor stop the exporter twice.
     */
    public boolean cancelled;

    @Override
    public void onProgress(long progress, long total) {
        if (!cancelled) {
            Boolean cancelled0 = (Boolean) isCancelled.invoke();
            if (cancelled0) {
                if (exporter instanceof FrameVideoExporter) {
                    ((FrameVideoExporter) exporter).renderer.cancel();
                }
                else if (exporter instanceof StaticImageExporter) {
                    // The static image exporter is stopped by writing its state fields directly:
                    // not started, cancelled and finished, with an end cause carrying code 1001.
                    StaticImageExporter imageExporter = (StaticImageExporter) exporter;
                    imageExporter.started = false;
                    imageExporter.endCause = new ExportStatus(1001, "手动取消", null);
                    imageExporter.cancelled = true;
                    imageExporter.finished = true;
                }
                cancelled = true;
            }
        }
        // Progress is still reported after cancellation. For example, 250 of 1000 gives 0.25; a
        // total of 0 gives NaN or infinity from float division rather than an exception.
        float p = (float) progress / total;
        onProgressListener.invoke(p);
    }

    @Override
    public void onResult(ExportConfig config, ExportStatus status, Uri saveUri) {
        EditExportFragment fragment0 = fragment;

        // Only these two exporter types are destroyed, and this happens before any check. Every
        // later path, including the early returns, therefore runs after destroy.
        if (exporter instanceof FrameVideoExporter) {
            exporter.destroy();
        }
        else if (exporter instanceof StaticImageExporter) {
            exporter.destroy();
        }

        // Result is an inline class, so the plain value is passed as a successful result
        if (CamApp.isCompatible) {
            AppDataPrefs2 prefs2 = AppDataPrefs2.INSTANCE;
            // && binds tighter than ||, so this matches value 1, or value 2 together with mode 1.
            // For example, value 2 with mode 0 falls through to the normal result check.
            if (prefs2.getImportFail2() == 1 || prefs2.getImportFail2() == 2 && mode == 1) {
                continuation.resumeWith(Boolean.FALSE);
                return;
            }
        }

        // Success needs a non-null config and status plus status code 1000. Anything else resumes
        // with false.
        boolean success = config != null && status != null && status.code == 1000;

        if (success) {
            // When the fragment is unusable, this returns before saving, trial use, the final
            // progress report and resuming.
            boolean b = EditExportFragment.isUnusable(fragment0);
            if (b) return;

            Log.e("EditExportFragment", "EditVideoProgress: FINISHED!!!");

            Log.e("EditExportFragment", "Copy file to DCIM");
            // Width and height come from the export config and the rest from the original project.
            Project project = new Project(this.project.getId(), this.project.getCreateTime(), this.project.getThumbPath(), this.project.getType(),
                    this.project.getCamera(), this.project.getDuration(), config.width, config.height, this.project.getFrame(), this.project.getSpecialEffect());
            ProjectRepository.saveProject(project);

            // The trial is consumed only on a successful export, after the project record has been
            // saved.
            TrailManager.consumeTrial(project.getCamera());

            Log.e("EditExportFragment", "Copy file to DCIM FINISHED!!!");
            Function1 l = onProgressListener;
            // Full progress is reported before the caller is resumed with true. The gallery step
            // is handed to ThreadUtil.runOnMain only after that.
            l.invoke(1f);
            continuation.resumeWith(Boolean.TRUE);
            ThreadUtil.runOnMain(new ExportCompleteTask(fragment0, project, saveToGallery));
        }
        // fail
        else {
            continuation.resumeWith(Boolean.FALSE);
        }
    }

}
