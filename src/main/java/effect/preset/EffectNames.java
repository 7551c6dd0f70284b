package effect.preset;

import app.refund.FileUtils;

import java.util.List;

import kotlin.collections.f0_2;

public abstract class EffectNames {

    public static final f0_2 emptyCollection = f0_2.INSTANCE;

    /**
     * Copied first into PresetLoader.effectNameSet, a LinkedHashSet, so this order becomes that
     * set's iteration order.
     */
    public static final List effectNames = FileUtils.listOf(new String[]{"CCDBlooming", "CCDBloomingNoise", "CCDMotionBurr", "CCDUSMSharpen", "ColorFilter", "Details", "DVELowPixel", "DVESeSan", "IDAMosaic", "KoEffect", "Lut", "ORBlend", "ORGlow2", "ORGlow", "nomoblur", "emboss"});
}
