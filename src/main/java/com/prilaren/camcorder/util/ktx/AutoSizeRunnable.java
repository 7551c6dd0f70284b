/*
 * Runnable that turns on uniform auto-sizing for a text view, using a preset list of sizes kept in
 * array resources. The key picks which array to use; mode 0 applies the sizes as they are, while
 * any other mode first passes each size through FileUtils.adaptSize. Sizes are applied in unit 2,
 * which TypedValue defines as scaled pixels.
 */
package com.prilaren.camcorder.util.ktx;

import android.content.res.Resources;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.velnoza.oldreel.dv.cn.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.refund.FileUtils;

public final class AutoSizeRunnable implements Runnable {

    /**
     * 0 selects the plain presets; every other value selects the adapted presets.
     */
    public final int mode;
    public final AppCompatTextView view;
    /**
     * Maximum size used only to choose the array; values without a matching case fall back to
     * auto_size.
     */
    public final int key;

    public AutoSizeRunnable(AppCompatTextView view, int max, int mode) {
        this.mode = mode;
        this.view = view;
        this.key = max;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(view, "$this_autoSize");
                Resources resources = view.getContext().getResources();
                int arrayId;
                // This table has cases for 36 and 40 but none for 20, so key 20 here falls to
                // auto_size.
                switch (key) {
                    case 10:
                        arrayId = R.array.auto_size_max_10;
                        break;
                    case 12:
                        arrayId = R.array.auto_size_max_12;
                        break;
                    case 14:
                        arrayId = R.array.auto_size_max_14;
                        break;
                    case 15:
                        arrayId = R.array.auto_size_max_15;
                        break;
                    case 16:
                        arrayId = R.array.auto_size_max_16;
                        break;
                    case 23:
                        arrayId = R.array.auto_size_max_23;
                        break;
                    case 36:
                        arrayId = R.array.auto_size_max_36;
                        break;
                    case 40:
                        arrayId = R.array.auto_size_max_40;
                        break;
                    case 45:
                        arrayId = R.array.auto_size_max_45;
                        break;
                    default:
                        arrayId = R.array.auto_size;
                        break;
                }

                int[] sizes = resources.getIntArray(arrayId);
                // Switches the view to uniform auto-sizing limited to exactly these preset sizes.
                TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(view, sizes, 2);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(view, "$this_autoSizeWithAdapt");
                Resources resources = view.getContext().getResources();
                int arrayId;
                // Unlike mode 0, this table maps 20 but not 36 or 40; key 36 here uses auto_size.
                switch (key) {
                    case 10:
                        arrayId = R.array.auto_size_max_10;
                        break;
                    case 12:
                        arrayId = R.array.auto_size_max_12;
                        break;
                    case 14:
                        arrayId = R.array.auto_size_max_14;
                        break;
                    case 15:
                        arrayId = R.array.auto_size_max_15;
                        break;
                    case 16:
                        arrayId = R.array.auto_size_max_16;
                        break;
                    case 20:
                        arrayId = R.array.auto_size_max_20;
                        break;
                    case 23:
                        arrayId = R.array.auto_size_max_23;
                        break;
                    case 45:
                        arrayId = R.array.auto_size_max_45;
                        break;
                    default:
                        arrayId = R.array.auto_size;
                        break;
                }

                int[] sizes = resources.getIntArray(arrayId);
                Intrinsics.checkNotNullExpressionValue(sizes, "getIntArray(...)");
                // Each preset is converted one by one and kept in order, so the adapted array has
                // the same length and order as the resource array.
                List<Integer> sizesList = new ArrayList<>(sizes.length);
                for (int size : sizes) {
                    sizesList.add(FileUtils.adaptSize(size));
                }

                // Uses the converted list, not the raw sizes, so the view sees adapted values.
                TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(view, CollectionsKt.toIntArray(sizesList), 2);
                break;
            }
        }
    }
}
