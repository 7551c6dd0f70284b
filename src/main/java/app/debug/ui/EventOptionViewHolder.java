/*
 * Caches the event label, selection marker and bottom divider of one event option row. It also
 * keeps the owning EventOptionAdapter, so ToggleClickListener can reach that adapter from the
 * holder to refresh the row and read its clickListener.
 */
package app.debug.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.adapter.EventOptionAdapter;

public final class EventOptionViewHolder extends RecyclerView.ViewHolder {

    public final EventOptionAdapter adapter;

    public final TextView eventText;
    public final View selectView;
    public final View lineBottom;

    public EventOptionViewHolder(EventOptionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        eventText = itemView.findViewById(R.id.tv_event);
        selectView = itemView.findViewById(R.id.view_select);
        lineBottom = itemView.findViewById(R.id.view_line_bottom);
    }
}
