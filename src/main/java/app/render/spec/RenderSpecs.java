/*
 * Builds two fixed spec lists at class load and chooses, from the rect list, the entry whose
 * ratioW to ratioH is nearest a given picture ratio.
 */
package app.render.spec;

import android.graphics.RectF;

import app.refund.FileUtils;

import java.util.List;

public abstract class RenderSpecs {
    public static final List itemSpecs;
    public static final List rectSpecs;

    static {
        // The entries carry aspect ratios of 4:5 and 9:16 in their last two arguments.
        itemSpecs = FileUtils.listOf(new SpecItem[]{new SpecItem(1000, 896, 1140, 176, 50, 945, 4, 5), new SpecItem(901, 831, 1468, 183, 32, 863, 9, 16)});
        rectSpecs = FileUtils.listOf(new SpecItem2[]{new SpecItem2(1000, new RectF(-0.84f, 0.11522041f, 0.048f, 1.0032203f), new RectF(0.054f, 0.11522041f, 0.942f, 1.0032203f), new RectF(0.948f, 0.11522041f, 1.836f, 1.0032203f), 4, 5), new SpecItem2(1000, new RectF(-0.84f, 0.11522041f, 0.048f, 1.0032203f), new RectF(0.054f, 0.11522041f, 0.942f, 1.0032203f), new RectF(0.948f, 0.11522041f, 1.836f, 1.0032203f), 2, 3), new SpecItem2(900, new RectF(-0.8844444f, 0.10952381f, 0.031111112f, 0.9815476f), new RectF(0.037777778f, 0.10952381f, 0.9533333f, 0.9815476f), new RectF(0.96f, 0.10952381f, 1.8755555f, 0.9815476f), 9, 16)});
    }

    // Returns the spec whose ratioW / ratioH lies closest to the given ratio.
    public static final SpecItem2 findClosestSpec(final float picRatio) {
        final List rectSpecs = RenderSpecs.rectSpecs;
        // Starting from the first entry means a result exists even if no diff beats the initial
        // maximum. An empty list would throw here.
        SpecItem2 closest = (SpecItem2) rectSpecs.get(0);
        float minDiff = Float.MAX_VALUE;

        for (final SpecItem2 spec : (Iterable<SpecItem2>) rectSpecs) {
            // For example, picRatio 0.6 gives diffs of 0.2 for 4:5, about 0.067 for 2:3 and 0.0375
            // for 9:16, so the 9:16 entry wins.
            final float diff = Math.abs(spec.ratioW / (float) spec.ratioH - picRatio);
            // The strict comparison means an earlier entry wins a tie.
            if (diff < minDiff) {
                closest = spec;
                minDiff = diff;
            }
        }
        return closest;
    }
}
