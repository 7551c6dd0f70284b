/*
 * Lookup tables that turn ScaleType and ScrollDirection ordinals into case numbers, 1 to 4 and 1
 * to 3, for switch statements.
 */
package app.scale;

public abstract class ScaleSwitchMap {
    /**
     * Indexed by ordinal; with the current enum order it holds [1, 2, 4, 0, 3], so END_CROP
     * (ordinal 2) maps to 4 and FIT_XY keeps 0, which matches no case.
     */
    public static final int[] $SwitchMap$scale$ScaleType = new int[ScaleType.values().length];
    public static final int[] $SwitchMap$scale$ScrollDirection;

    static {
        // NoSuchFieldError is caught so that a constant missing at run time leaves its slot at 0
        // instead of failing class initialisation.
        try {
            $SwitchMap$scale$ScaleType[ScaleType.CENTER_CROP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$scale$ScaleType[ScaleType.START_CROP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$scale$ScaleType[ScaleType.FIT_START.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$scale$ScaleType[ScaleType.END_CROP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // NONE is never assigned, so with the current order this table is [0, 1, 2, 3].
        $SwitchMap$scale$ScrollDirection = new int[ScrollDirection.values().length];
        try {
            $SwitchMap$scale$ScrollDirection[ScrollDirection.HORIZONTAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$scale$ScrollDirection[ScrollDirection.VERTICAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$scale$ScrollDirection[ScrollDirection.HORIZONTAL_VERTICAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
