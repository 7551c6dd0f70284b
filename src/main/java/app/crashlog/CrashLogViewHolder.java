/*
 * View holder for a crash log row that looks up its time, count, resolve checkbox, exception name,
 * trace and content views once by id from the row's root view. It also keeps the adapter, whose
 * listener CrashLogClickListener reads on each click.
 */
package app.crashlog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.debug.crash.adapter.CrashLogAdapter;

public final class CrashLogViewHolder extends RecyclerView.ViewHolder {
    public final CrashLogAdapter adapter;
    public final TextView timeText;
    public final TextView countText;
    public final CheckBox resolveCheckBox;
    public final TextView exceptionNameText;
    public final TextView exceptionTraceText;
    public final LinearLayout contentLayout;

    public CrashLogViewHolder(CrashLogAdapter adapter, View rootView) {
        super(rootView);
        // Kept so that click handlers read adapter.listener when the click happens, not when the
        // row is bound.
        this.adapter = adapter;
        timeText = rootView.findViewById(R.id.tv_time);
        countText = rootView.findViewById(R.id.tv_count);
        resolveCheckBox = rootView.findViewById(R.id.cb_resolve);
        exceptionNameText = rootView.findViewById(R.id.tv_exception_name);
        exceptionTraceText = rootView.findViewById(R.id.tv_exception_trace);
        contentLayout = rootView.findViewById(R.id.ll_exception_content);
    }
}
