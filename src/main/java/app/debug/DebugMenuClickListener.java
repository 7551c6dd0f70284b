/*
 * Handles taps on the debug menu's three entries, picking the behaviour by the action code given
 * at construction.
 */
package app.debug;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.prilaren.debug.crash.acitivity.CrashBrowseActivity;
import com.prilaren.gautil.debug.activity.EventSelectActivity;

public final class DebugMenuClickListener implements View.OnClickListener {

    public final DebugMenuDialog dialog;
    public final int action;

    public DebugMenuClickListener(DebugMenuDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog;
        switch (action) {
            // Action 0 dismisses the dialog and opens the event selection screen only when the
            // dialog still has a context; otherwise the tap does nothing.
            case 0: {
                dialog = this.dialog;
                if (dialog.getContext() != null) {
                    dialog.dismiss();
                    Intent intent = new Intent(dialog.getContext(), EventSelectActivity.class);
                    dialog.getContext().startActivity(intent);
                }
                return;
            }
            // Action 1 opens the crash browser without that context check.
            case 1: {
                dialog = this.dialog;
                dialog.dismiss();
                Intent intent = new Intent(dialog.getContext(), CrashBrowseActivity.class);
                dialog.getContext().startActivity(intent);
                return;
            }
            // Any other action code only closes the dialog.
            default:
                dialog = this.dialog;
                dialog.dismiss();
                return;
        }
    }
}
