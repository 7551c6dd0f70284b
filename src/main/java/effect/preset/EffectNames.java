/*
 * Holds two shared lists that PresetLoader merges into its effect-name set: a fixed list of
 * sixteen effect names and an empty list.
 */
package effect.preset;

import app.refund.FileUtils;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class EffectNames {

    public static final List emptyCollection = CollectionsKt.emptyList();

    public static final List effectNames = FileUtils.listOf(new String[]{"CCDBlooming", "CCDBloomingNoise", "CCDMotionBurr", "CCDUSMSharpen", "ColorFilter", "Details", "DVELowPixel", "DVESeSan", "IDAMosaic", "KoEffect", "Lut", "ORBlend", "ORGlow2", "ORGlow", "nomoblur", "emboss"});
}
