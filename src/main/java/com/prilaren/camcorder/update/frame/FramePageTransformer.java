/*
 * ViewPager2 page transformer that pulls neighbouring pages toward the centre by a fixed offset
 * and shrinks them vertically according to their distance from it.
 */
package com.prilaren.camcorder.update.frame;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.refund.FileUtils;

public final class FramePageTransformer implements ViewPager2.PageTransformer {
    public final int kind;
    public final int offset;

    public FramePageTransformer(int offset, int kind) {
        this.kind = kind;
        this.offset = offset;
    }

    @Override
    public final void transformPage(View view, float f) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "page");
                // Shifting by -offset times position pulls side pages inward; for example, offset
                // 40 at position 0.5 moves the page 20 px left.
                view.setTranslationX(((float) (-this.offset)) * f);
                // Height scale runs from 1.0 at position 0 to 0.8974359 one page away; at position
                // 0.5 it is about 0.9487, and it keeps falling beyond one page.
                view.setScaleY(((1.0f - Math.abs(f)) * 0.1025641f) + 0.8974359f);
                break;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "page");
                view.setTranslationX(((float) (-this.offset)) * f);
                view.setScaleY(((1.0f - Math.abs(f)) * 0.1025641f) + 0.8974359f);
                break;
        }
    }
}
