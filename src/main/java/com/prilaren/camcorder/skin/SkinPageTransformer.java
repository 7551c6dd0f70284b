/*
 * Fades skin pages and slides them vertically as a ViewPager2 scrolls, based on each page's offset
 * from the center.
 */
package com.prilaren.camcorder.skin;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.prilaren.utils.ScreenUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SkinPageTransformer implements ViewPager2.PageTransformer {
    @Override // androidx.viewpager2.widget.ViewPager2.PageTransformer
    public final void transformPage(View view, float f) {
        int i = SkinSwitchFragment.stable;
        Intrinsics.checkNotNullParameter(view, "page");
        // Alpha is 1 at the center (offset 0), 0.5 at an offset of 0.25, and 0 from an offset of
        // 0.5 in either direction.
        view.setAlpha(Math.max(1.0f - (Math.abs(f) * 2), 0.0f));
        // On a screen 2000 px tall, an offset of 1 moves the page up by 740 px and an offset of -1
        // moves it down by 740 px.
        view.setTranslationY(ScreenUtils.getRealScreenHeight() * (-0.37f) * f);
    }
}
