/*
 * Adapter for the event rows nested inside a version row. Each bound row shows the event text, a
 * state view colored by the record's active flag, a bottom line on the last row only, and a
 * ToggleClickListener carrying the holder, record and position. VersionOptionAdapter fills events
 * and clickListener.
 */
package com.prilaren.gautil.debug.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.bean.VersionEvent;

import java.util.List;


import app.debug.ui.ToggleClickListener;
import app.debug.ui.EventOptionViewHolder;

public class EventOptionAdapter extends RecyclerView.Adapter {

    public List<VersionEvent> events;

    public VersionRowRef clickListener;

    public EventOptionAdapter() {
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before events is assigned.
        return events != null ? events.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EventOptionViewHolder vh = (EventOptionViewHolder) holder;
        VersionEvent eventRecord = events.get(position);
        vh.eventText.setText(eventRecord.event);
        int parseColor = Color.parseColor(eventRecord.active ? "#06B106" : "#838282");
        vh.selectView.setBackgroundColor(parseColor);
        // Only the last item shows the bottom view
        List<VersionEvent> adapterEvents = vh.adapter.events;
        // Reads the list through the holder's adapter, which is this one because holders are built
        // here; with 3 events, size - 1 is 2, so only position 2 shows the line.
        boolean isLast = adapterEvents != null && adapterEvents.size() - 1 == position;
        vh.lineBottom.setVisibility(isLast ? View.VISIBLE : View.GONE);
        vh.itemView.setOnClickListener(new ToggleClickListener(vh, eventRecord, position, 0));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event_option, parent, false);
        return new EventOptionViewHolder(this, view);
    }
}
