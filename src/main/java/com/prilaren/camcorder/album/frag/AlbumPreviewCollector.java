/*
 * A Flow collector that the fragment creates with a type tag, so one class serves two flows. Tag 0
 * takes a list that replaces the preview adapter's items and rebinds every row. Any other tag
 * takes a number that becomes both the fragment's initial position and the adapter's selected
 * index. emit never suspends.
 */
package com.prilaren.camcorder.album.frag;

import kotlin.Unit;
import com.prilaren.camcorder.exoplayer.preview.AlbumPreviewAdapter;


import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class AlbumPreviewCollector implements FlowCollector {
    public final int type;
    public final AlbumPreviewFragment fragment;

    public AlbumPreviewCollector(AlbumPreviewFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object t, Continuation cont) {
        Unit unitValue = Unit.INSTANCE;
        int i = this.type;
        AlbumPreviewFragment fragment = this.fragment;
        switch (i) {
            case 0:
                List list = (List) t;
                int i2 = AlbumPreviewFragment.DEFAULT_MODE;
                AlbumPreviewAdapter adapter = fragment.getAdapter();
                adapter.items = list;
                adapter.notifyDataSetChanged();
                break;
            default:
                // Any non-zero tag casts to Number: emitting 3 stores 3 and selects item 3.
                int position = ((Number) t).intValue();
                fragment.initialPosition = position;
                fragment.getAdapter().setSelectedIndex(position);
                break;
        }
        return unitValue;
    }
}
