package com.prilaren.camcorder.exoplayer.preview;

import android.graphics.drawable.Drawable;

import com.velnoza.oldreel.dv.cn.R;

/**
 * kind fixes the owner's type. 0 is a PreviewPhotoViewOld, 1 is a PreviewPlayerView, and any other
 * value is a continuation resumed when loading ends.
 */
public final class PreviewLoadListener implements k0.f_2 {

    public final int kind;
    public final Object owner;

    public PreviewLoadListener(Object owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void b(Object resource, Object model, l0.e_2 target, v.a_2 dataSource, boolean isFirstResource) {
        // Every kind delegates to handleResult. The per-kind difference lives there.
        switch (kind) {
            case 0:
                handleResult((Drawable) resource, model, dataSource);
                return;
            case 1:
                {
                    handleResult((Drawable) resource, model, dataSource);
                    return;
                }
            default:
                handleResult((Drawable) resource, model, dataSource);
                return;
        }
    }

    @Override
    public final void a(l0.e_2 target) {
        switch (kind) {
            case 0:
                {
                    i7.a_2.g(target, "target");
                    // On failure the content is sized as a square of the container width, because
                    // the width is passed for both dimensions.
                    PreviewPhotoViewOld.showErrorTip((PreviewPhotoViewOld) owner, R.string.failed_load_video);
                    ((PreviewPhotoViewOld) owner).updateContentSize(((PreviewPhotoViewOld) owner).getBinding().container.getWidth(), ((PreviewPhotoViewOld) owner).getBinding().container.getWidth());
                    return;
                }
            case 1:
                {
                    i7.a_2.g(target, "target");
                    ((PreviewPlayerView) owner).pausePlayer();
                    ((PreviewPlayerView) owner).showFailure(R.string.failed_load_video);
                    return;
                }
            default:
                i7.a_2.g(target, "target");
                // The continuation is resumed with the same value on failure as on success, so the
                // waiting caller always continues.
                Object result = g7.o_2.constructor_impl(g7.z_2.a);
                ((kotlinx.coroutines.j_2) owner).resumeWith(result);
                return;
        }
    }

    /**
     * Always returns false. Kind 0 clears the error tip with -1 and sizes to the drawable's
     * intrinsic size, which is -1 for drawables without one.
     */
    public final boolean handleResult(Drawable drawable, Object model, v.a_2 dataSource) {
        switch (kind) {
            case 0:
                {
                    i7.a_2.g(model, "model");
                    i7.a_2.g(dataSource, "dataSource");
                    PreviewPhotoViewOld.showErrorTip((PreviewPhotoViewOld) owner, -1);
                    ((PreviewPhotoViewOld) owner).updateContentSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return false;
                }
            case 1:
                i7.a_2.g(model, "model");
                i7.a_2.g(dataSource, "dataSource");
                return false;
            default:
                {
                    i7.a_2.g(model, "model");
                    i7.a_2.g(dataSource, "dataSource");
                    Object result = g7.o_2.constructor_impl(g7.z_2.a);
                    ((kotlinx.coroutines.j_2) owner).resumeWith(result);
                    return false;
                }
        }
    }
}
