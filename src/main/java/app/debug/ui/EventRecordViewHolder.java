/*
 * Caches the event and time labels of one recorded event row, together with the EventRecordAdapter
 * that created it. The views are looked up once per holder, so rebinding a recycled row reuses
 * them.
 */
package app.debug.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.adapter.EventRecordAdapter;

public final class EventRecordViewHolder extends RecyclerView.ViewHolder {

    public final EventRecordAdapter adapter;

    public final TextView eventText;
    public final TextView timeText;

    public EventRecordViewHolder(EventRecordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        eventText = itemView.findViewById(R.id.tv_event);
        timeText = itemView.findViewById(R.id.tv_time);
    }
}
