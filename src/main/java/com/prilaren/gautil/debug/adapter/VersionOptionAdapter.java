/*
 * Adapter for the version list on the event selection screen, where each row nests its own
 * EventOptionAdapter. Binding a row sets its label and state color and hands that version's event
 * list to the nested adapter. It then attaches listeners: a HolderClickListener on the label, a
 * ToggleClickListener on the state view, and a VersionRowRef that ties the nested event rows back
 * to their parent holder and version.
 */
package com.prilaren.gautil.debug.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.bean.VersionEvent;
import com.prilaren.gautil.debug.bean.VersionRecord;

import selection.SelectionListener;


import java.util.List;


import app.debug.ui.ToggleClickListener;
import app.debug.ui.VersionOptionViewHolder;

public class VersionOptionAdapter extends RecyclerView.Adapter {

    public List<VersionRecord> versions;
    public SelectionListener clickListener;

    @Override
    public final int getItemCount() {
        return versions != null ? versions.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VersionOptionViewHolder vh = (VersionOptionViewHolder) holder;
        VersionRecord version = versions.get(position);
        String name = "old_version".equals(version.version) ? version.version : "v" + version.version;
        TextView versionView = vh.versionText;
        versionView.setText(name);
        int parseColor = Color.parseColor(version.active ? "#06B106" : "#838282");
        View stateView = vh.selectView;
        stateView.setBackgroundColor(parseColor);
        List<VersionEvent> eventList = version.eventList;
        EventOptionAdapter eventAdapter = vh.eventAdapter;
        // The nested adapter gets the same list reference, not a copy, and a full refresh is
        // needed because a recycled holder may still show another version's events.
        eventAdapter.events = eventList;
        eventAdapter.notifyDataSetChanged();
        versionView.setOnClickListener(new HolderClickListener(vh, 6));
        stateView.setOnClickListener(new ToggleClickListener(vh, version, position, 1));
        // Replaced on each bind so the nested rows refer to the version this holder currently
        // shows.
        eventAdapter.clickListener = new VersionRowRef(vh, version);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_version_option, parent, false);
        return new VersionOptionViewHolder(this, view);
    }
}
