/*
 * Adapter for a version list with checkboxes. Each row shows a version label and a bottom line on
 * the last row only, plus a HolderClickListener on the whole row and a CheckedChangeListener on
 * its checkbox bound to that row's VersionRecord.
 */
package com.prilaren.gautil.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.bean.VersionRecord;

import selection.SelectionListener;


import java.util.List;

import app.debug.ui.VersionFilterViewHolder;

public class VersionFilterAdapter extends RecyclerView.Adapter {

    public List<VersionRecord> versions;

    public SelectionListener clickListener;

    public VersionFilterAdapter() {
    }

    @Override
    public final int getItemCount() {
        return versions != null ? versions.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VersionFilterViewHolder vh = (VersionFilterViewHolder) holder;
        VersionRecord version = versions.get(position);
        // The literal "old_version" is shown as it is; any other value gets a "v" prefix, so "2.3"
        // becomes "v2.3".
        String name = "old_version".equals(version.version) ? version.version : "v" + version.version;
        vh.versionText.setText(name);
        // Only the last item shows the bottom view
        List<VersionRecord> adapterVersions = vh.adapter.versions;
        boolean isLast = adapterVersions != null && adapterVersions.size() - 1 == position;
        vh.lineBottom.setVisibility(isLast ? View.VISIBLE : View.GONE);
        vh.itemView.setOnClickListener(new HolderClickListener(vh, 5));
        // Listeners are replaced on every bind, so a recycled holder never keeps the listener of
        // the record it showed before.
        CheckedChangeListener checkedListener = new CheckedChangeListener(vh, version, 1);
        vh.checkBox.setOnCheckedChangeListener(checkedListener);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_version_filter, parent, false);
        return new VersionFilterViewHolder(this, view);
    }
}
