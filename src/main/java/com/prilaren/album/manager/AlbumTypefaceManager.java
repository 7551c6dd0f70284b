/*
 * Keeps one process-wide Typeface and applies it to any non-null TextView handed in. The single
 * instance lives in the nested holder class, which is first loaded when ins() is called. Until
 * initTypeface runs, the stored typeface is null, and setTypeface passes that null on to each
 * view.
 */
package com.prilaren.album.manager;

import android.graphics.Typeface;
import android.widget.TextView;

public class AlbumTypefaceManager {
    private Typeface typeface = null;

    public static AlbumTypefaceManager ins() {
        return SingleTon.INSTANCE;
    }

    public void initTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTypeface(TextView textView) {
        if (textView != null) {
            textView.setTypeface(typeface);
        }
    }

    public void setTypeface(TextView... textViews) {
        // Null entries are skipped by the single-view overload, so a partly null array is fine.
        for (TextView tv : textViews) {
            setTypeface(tv);
        }
    }

    private AlbumTypefaceManager() {}

    public static class SingleTon {
        private static AlbumTypefaceManager INSTANCE = new AlbumTypefaceManager();

        private SingleTon() {}
    }
}
