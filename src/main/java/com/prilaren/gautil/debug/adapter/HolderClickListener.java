package com.prilaren.gautil.debug.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.debug.ui.VersionFilterViewHolder;

import com.velnoza.oldreel.dv.cn.R;

/**
 * Row taps of the version lists. Mode 5 (filter row) toggles the row's checkbox; any other mode
 * (version title) shows or hides the version's event list.
 */
public final class HolderClickListener implements View.OnClickListener {

    public final RecyclerView.ViewHolder holder;
    public final int mode;

    public HolderClickListener(RecyclerView.ViewHolder holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 5:
                VersionFilterViewHolder vh = (VersionFilterViewHolder) holder;
                vh.checkBox.setChecked(!vh.checkBox.isChecked());
                break;
            default:
                View events = holder.itemView.findViewById(R.id.rv_events);
                if (events != null) {
                    events.setVisibility(events.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
        }
    }
}
