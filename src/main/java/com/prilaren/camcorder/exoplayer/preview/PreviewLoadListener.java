/*
 * Glide listener shared by three owners, with kind fixing how owner is cast: 0 is a
 * PreviewPhotoViewOld, 1 is a PreviewPlayerView, and any other value is a coroutine Continuation.
 * Success goes through handleResult and failure through onLoadFailed, each switching on the same
 * kind. Every branch returns false, so Glide still applies its usual target handling after the
 * owner is told.
 */
package com.prilaren.camcorder.exoplayer.preview;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import com.velnoza.oldreel.dv.cn.R;

public final class PreviewLoadListener implements RequestListener<Drawable> {

    public final int kind;
    public final Object owner;

    public PreviewLoadListener(Object owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Drops target and isFirstResource; the branches below need only the drawable, model and
        // data source.
        return handleResult(resource, model, dataSource);
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        switch (kind) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(target, "target");
                    // Shows the load-failure message and sizes the content as a square of the
                    // container width, so the error state still gets a laid-out area.
                    PreviewPhotoViewOld.showErrorTip((PreviewPhotoViewOld) owner, R.string.failed_load_video);
                    ((PreviewPhotoViewOld) owner).updateContentSize(((PreviewPhotoViewOld) owner).getBinding().container.getWidth(), ((PreviewPhotoViewOld) owner).getBinding().container.getWidth());
                    // Returning false leaves Glide to run the target's own failure handling, such
                    // as an error placeholder.
                    return false;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(target, "target");
                    ((PreviewPlayerView) owner).pausePlayer();
                    ((PreviewPlayerView) owner).showFailure(R.string.failed_load_video);
                    return false;
                }
            default:
                Intrinsics.checkNotNullParameter(target, "target");
                ((Continuation) owner).resumeWith(Unit.INSTANCE);
                return false;
        }
    }

    public final boolean handleResult(Drawable drawable, Object model, DataSource dataSource) {
        switch (kind) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(model, "model");
                    Intrinsics.checkNotNullParameter(dataSource, "dataSource");
                    // Calls showErrorTip with -1 instead of a string resource on success, then
                    // sizes the content to the image.
                    PreviewPhotoViewOld.showErrorTip((PreviewPhotoViewOld) owner, -1);
                    ((PreviewPhotoViewOld) owner).updateContentSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return false;
                }
            case 1:
                // The player view does nothing on success beyond the null checks.
                Intrinsics.checkNotNullParameter(model, "model");
                Intrinsics.checkNotNullParameter(dataSource, "dataSource");
                return false;
            default:
                {
                    Intrinsics.checkNotNullParameter(model, "model");
                    Intrinsics.checkNotNullParameter(dataSource, "dataSource");
                    ((Continuation) owner).resumeWith(Unit.INSTANCE);
                    return false;
                }
        }
    }
}
