package layers;

/**
 * One mask of a layer: its shape and its opacity.
 */
public final class MaskEntry {
    public final AnimatableValue shapeValue;
    public final AnimatableValue opacityValue;

    public MaskEntry(AnimatableValue shapeValue, AnimatableValue opacityValue) {
        this.shapeValue = shapeValue;
        this.opacityValue = opacityValue;
    }
}
