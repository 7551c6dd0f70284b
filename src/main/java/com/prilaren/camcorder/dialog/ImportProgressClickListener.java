/*
 * Handles clicks on the import progress dialog's buttons, with the action picked by the type fixed
 * when the listener is built. Any type other than 0 or 1 dismisses the dialog. Types 0 and 1 only
 * query the shared debouncer with a 300 ms window.
 */
package com.prilaren.camcorder.dialog;

import android.view.View;

public final class ImportProgressClickListener implements View.OnClickListener
{
    public final int type;
    public final ImportProgressDialog dialog;
    
    public ImportProgressClickListener(final ImportProgressDialog dialog, final int type) {
        this.type = type;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        // Click debouncer shared across the app
        final retrofit2.ClickGuard instance = retrofit2.ClickGuard.INSTANCE;
        final int type = this.type;
        final BaseDialog dialog = this.dialog;
        // Each button gets its own instance, so the type value alone decides which branch a click
        // takes.
        switch (type) {
            default: {
                final int defaultId = ImportProgressDialog.DEFAULT_ID;
                dialog.dismiss();
                return;
            }
            case 1: {
                final int defaultId2 = ImportProgressDialog.DEFAULT_ID;
                instance.isFastClick(300L);
                return;
            }
            case 0: {
                final int defaultId3 = ImportProgressDialog.DEFAULT_ID;
                instance.isFastClick(300L);
                return;
            }
        }
    }
}
