/*
 * Whatever its type, this click handler dismisses the given confirm dialog and then sets the
 * activity's currentDialog field to null, so the activity stops holding a dialog that is already
 * closed.
 */
package com.prilaren.camcorder.activity;

import android.view.View;

import com.prilaren.camcorder.dialog.BaseDialog;
import com.prilaren.camcorder.dialog.ConfirmDialog;

// Closes the confirm dialog of a NewAlbumActivity and clears its reference.
public final class DismissClickListener implements View.OnClickListener {

    /**
     * Picks a branch in onClick, but cases 0, 1 and every other value run the same two steps, so
     * any int works here.
     */
    public final int type;

    public final ConfirmDialog dialog;

    public final NewAlbumActivity activity;

    /**
     * Stores the three values as given; nothing checks dialog or activity for null, so a null one
     * makes onClick throw.
     */
    public DismissClickListener(ConfirmDialog dialog, NewAlbumActivity activity, int type) {
        this.type = type;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        NewAlbumActivity newAlbumActivity = this.activity;
        BaseDialog baseDialog = this.dialog;
        switch (type) {
            case 0:
                baseDialog.dismiss();
                newAlbumActivity.currentDialog = null;
                break;
            case 1:
                baseDialog.dismiss();
                newAlbumActivity.currentDialog = null;
                break;
            default:
                baseDialog.dismiss();
                newAlbumActivity.currentDialog = null;
                break;
        }
    }
}
