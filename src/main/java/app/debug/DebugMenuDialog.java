/*
 * Shows the debug menu layout in the Dialog style and, once created, wires its event, crash and
 * close entries to click listeners with action codes 0, 1 and 2, which decide what each tap does.
 */
package app.debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.velnoza.oldreel.dv.cn.R;

public final class DebugMenuDialog extends Dialog {

    public DebugMenuDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_debug_menu);
        findViewById(R.id.tv_event_debug).setOnClickListener(new DebugMenuClickListener(this, 0));
        findViewById(R.id.tv_crash_debug).setOnClickListener(new DebugMenuClickListener(this, 1));
        findViewById(R.id.tv_close).setOnClickListener(new DebugMenuClickListener(this, 2));
    }
}
