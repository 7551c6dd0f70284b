package com.prilaren.camcorder.view;

/**
 * What the owner of an {@link ImportProgressView} is told about the user's choices.
 */
public interface ImportCallback {
    /** The close button was tapped after the import ended; the view fades out. */
    void onClose();

    /** The cancel button was tapped; the cancel prompt is about to open. */
    void onBeforeConfirm();

    /** The cancel prompt was answered with "no": the import goes on. */
    void onDialogCancel();

    /** The cancel prompt was answered with "yes": the import is to stop. */
    void onDialogConfirm();

    /** The view finished fading out after a retry was chosen: the import is to run again. */
    void onFadeOutEnd();

    /** "Go to project" was tapped after the import ended. */
    void onDone();
}
