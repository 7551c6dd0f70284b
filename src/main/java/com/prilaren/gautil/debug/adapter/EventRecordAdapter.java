/*
 * Adapter that shows each EventRecord as its event text and the time it was recorded, using one
 * SimpleDateFormat shared by all rows.
 */
package com.prilaren.gautil.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.bean.EventRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.debug.ui.EventRecordViewHolder;

public class EventRecordAdapter extends RecyclerView.Adapter {
    
    public List<EventRecord> records;
    public final SimpleDateFormat timeFormat;

    public EventRecordAdapter() {
        // 24-hour hours, minutes and seconds followed by a trailing space, in the device's default
        // time zone; a record made at 14:05:09 local time renders as "14:05:09 ".
        timeFormat = new SimpleDateFormat("HH:mm:ss ");
    }
    
    @Override
    public final int getItemCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EventRecordViewHolder vh = (EventRecordViewHolder) holder;
        EventRecord eventRecord = records.get(position);
        vh.eventText.setText(eventRecord.event);
        // recordTime is treated as epoch milliseconds, which is what the Date constructor expects.
        String time = vh.adapter.timeFormat.format(new Date(eventRecord.recordTime));
        vh.timeText.setText(time);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event_record, parent, false);
        return new EventRecordViewHolder(this, view);
    }
}
