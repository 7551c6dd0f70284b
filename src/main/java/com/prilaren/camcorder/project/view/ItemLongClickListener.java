/*
 * Forwards a long press on a project list item to the adapter's onItemLongClick callback, passing
 * the holder's project id as read when the press happens. Returning true marks the long press as
 * consumed.
 */
package com.prilaren.camcorder.project.view;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final ProjectListAdapter adapter;

    public final ProjectListAdapter.ItemHolder holder;

    public ItemLongClickListener(ProjectListAdapter projectListAdapter, ProjectListAdapter.ItemHolder itemHolder) {
        this.adapter = projectListAdapter;
        this.holder = itemHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // These checks throw if adapter or holder is null, before the callback runs.
        Intrinsics.checkNotNullParameter(this.adapter, "this$0");
        Intrinsics.checkNotNullParameter(this.holder, "this$1");
        this.adapter.getOnItemLongClick().invoke(this.holder.getPrjId());
        return true;
    }
}
