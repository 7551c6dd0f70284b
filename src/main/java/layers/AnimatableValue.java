package layers;

import animation.ShapeAnimation;

import java.util.List;

/**
 * A value of a mask given by keyframes.
 */
public final class AnimatableValue {
    public final List keyframes;

    public AnimatableValue(List keyframes) {
        this.keyframes = keyframes;
    }

    public Object createAnimation() {
        return new ShapeAnimation(keyframes);
    }
}
