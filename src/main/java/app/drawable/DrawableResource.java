/*
 * Adds nothing to size or lifetime. Both calls forward to the wrapped bitmap resource.
 */
package app.drawable;

import android.content.res.Resources;

import engine.CaptureRecordAdapter;

/**
 * A bitmap resource shown as a drawable of the given resources.
 */
public final class DrawableResource implements CaptureRecordAdapter {
    public final Resources resources;
    public final CaptureRecordAdapter bitmapResource;

    public DrawableResource(Resources resources, CaptureRecordAdapter bitmapResource) {
        this.resources = resources;
        this.bitmapResource = bitmapResource;
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        // Recycling this wrapper recycles the wrapped bitmap resource as well.
        bitmapResource.recycle();
    }
}
