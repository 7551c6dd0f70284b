/*
 * Holds one version option row: its label, its selection marker, and a nested vertical list of
 * that version's events backed by an EventOptionAdapter created per holder. ToggleClickListener
 * reaches both adapters through these fields. When a version is toggled, it redraws the row
 * through adapter and the entire nested list through eventAdapter.
 */
package app.debug.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.adapter.EventOptionAdapter;
import com.prilaren.gautil.debug.adapter.VersionOptionAdapter;

public final class VersionOptionViewHolder extends RecyclerView.ViewHolder {

    public final VersionOptionAdapter adapter;

    public final TextView versionText;
    public final View selectView;
    public final EventOptionAdapter eventAdapter;

    public VersionOptionViewHolder(VersionOptionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        versionText = itemView.findViewById(R.id.tv_version);
        selectView = itemView.findViewById(R.id.view_select);
        RecyclerView eventRecyclerView = itemView.findViewById(R.id.rv_events);
        eventAdapter = new EventOptionAdapter();
        eventRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                RecyclerView.VERTICAL, false));
        ((DefaultItemAnimator) eventRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        eventRecyclerView.setAdapter(eventAdapter);
    }
}
