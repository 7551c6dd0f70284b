/*
 * Counts rapid clicks in static state kept in AppUtils and, on the fifth click, replaces any
 * showing debug menu with a new one built from the context of the object held in
 * AppUtils.activityRef.
 */
package app.debug;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.prilaren.utils.AppUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class DebugTapListener implements View.OnClickListener {

    // Opens the debug menu after five quick taps
    @Override
    public final void onClick(View view) {
        Reference reference = AppUtils.activityRef;
        if (reference != null && reference.get() != null) {
            Context context = AppUtils.activityRef.get().getContext();
            // Nothing is counted while AppUtils.flag is off or no referenced object is present.
            if (AppUtils.flag) {
                long currentTimeMillis = System.currentTimeMillis();
                // AppUtils.height serves as the tap counter: a gap over 500 ms resets it, so
                // clicks at 0, 300, 600, 900 and 1200 ms open the menu, while a 600 ms pause
                // restarts the count at 1.
                if (currentTimeMillis - AppUtils.timestamp > 500L) {
                    AppUtils.height = 0;
                }
                AppUtils.timestamp = currentTimeMillis;
                AppUtils.height += 1;
                if (AppUtils.height >= 5) {
                    AppUtils.height = 0;
                    // The count resets on the fifth tap even when the context is not a
                    // ContextThemeWrapper, in which case no menu appears.
                    if (context != null && (context instanceof ContextThemeWrapper)) {
                        Reference weakReference = AppUtils.fragmentRef;
                        if (weakReference != null && weakReference.get() != null && AppUtils.fragmentRef.get().isShowing()) {
                            AppUtils.fragmentRef.get().dismiss();
                            AppUtils.fragmentRef.clear();
                        }
                        AppUtils.fragmentRef = null;
                        DebugMenuDialog dialog = new DebugMenuDialog(context);
                        // Only a weak reference to the new dialog is kept, so the static field
                        // does not hold the dialog in memory.
                        WeakReference dialogRef = new WeakReference<>(dialog);
                        AppUtils.fragmentRef = dialogRef;
                        try {
                            ((Dialog) dialogRef.get()).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
