/*
 * Observable Integer property that tells a RecyclerView adapter to redraw the rows at the old and
 * new values whenever the value changes, as when a selected position moves.
 */
package com.prilaren.camcorder.util.ktx;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class AdapterNotifyingProperty extends ObservableProperty {
    public final RecyclerView.Adapter adapter;

    public AdapterNotifyingProperty(Integer initialValue, RecyclerView.Adapter adapter) {
        super(initialValue);
        this.adapter = adapter;
    }

    @Override
    public final Object getValue(Object thisRef, KProperty property) {
        Intrinsics.checkNotNullParameter(property, "property");

        return super.getValue(thisRef, property);
    }

    @Override
    public final void afterChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        // Values are read as Number, so the property must only hold non-null numbers; moving from
        // 2 to 5 refreshes row 2, then row 5.
        int newPosition = ((Number) newValue).intValue();
        int oldPosition = ((Number) oldValue).intValue();
        adapter.notifyItemChanged(oldPosition);
        adapter.notifyItemChanged(newPosition);
    }

    @Override
    public final boolean beforeChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        // Rejecting an equal value skips the change, so afterChange is not called and no row is
        // redrawn for nothing.
        return !Intrinsics.areEqual(newValue, oldValue);
    }
}
