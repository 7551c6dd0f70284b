/*
 * Adds or removes a row's version in the filter dialog's chosen list whenever the row checkbox
 * changes, including changes made through setChecked.
 */
package com.prilaren.gautil.debug.adapter;

import android.widget.CompoundButton;

import app.debug.ui.VersionFilterViewHolder;

import com.prilaren.gautil.debug.bean.VersionRecord;

import java.util.ArrayList;

import selection.SelectionListener;

import zaldevel.VersionFilterDialog;

/**
 * Keeps the filter dialog's chosen versions in step with the row checkboxes.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final VersionFilterViewHolder holder;
    public final VersionRecord version;
    public final int mode;

    public CheckedChangeListener(VersionFilterViewHolder holder, VersionRecord version, int mode) {
        this.holder = holder;
        this.version = version;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SelectionListener listener = holder.adapter.clickListener;
        // Does nothing unless the adapter's listener belongs to a VersionFilterDialog, since the
        // chosen list lives on that dialog.
        if (listener == null || !(listener.owner instanceof VersionFilterDialog)) return;
        VersionFilterDialog dialog = (VersionFilterDialog) listener.owner;
        // The list is made on first use, so the dialog may start with null.
        if (dialog.selectedVersions == null) dialog.selectedVersions = new ArrayList();
        if (isChecked) {
            // The contains check keeps each version string in the list only once.
            if (!dialog.selectedVersions.contains(version.version)) dialog.selectedVersions.add(version.version);
        } else {
            dialog.selectedVersions.remove(version.version);
        }
    }
}
