/*
 * Runs after a successful export and saves the project to the gallery only when the auto-save
 * preference is on; otherwise run does nothing. The autoSave flag and the fragment go to the toast
 * callback, which is wrapped in a DualCallback for the gallery save.
 */
package com.prilaren.camcorder.edit.fragment;

import app.callback.DualCallback;

import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.model.Project;

public final class ExportCompleteTask implements Runnable {

    public final EditExportFragment fragment;

    public final Project project;

    public final boolean autoSave;

    public ExportCompleteTask(EditExportFragment fragment, Project project, boolean autoSave) {
        this.fragment = fragment;
        this.project = project;
        this.autoSave = autoSave;
    }

    @Override
    public void run() {
        if (AppDataPrefs.INSTANCE.isIaAutoSave()) {
            AutoSaveToastCallback callback = new AutoSaveToastCallback(autoSave, fragment);
            com.bumptech.glide.MediaHelpers.saveProjectToGallery(project, new DualCallback(callback, 0));
        }
    }

}
