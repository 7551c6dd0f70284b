package animation;

import java.util.List;

/**
 * The animation of a mask's shape over its keyframes.
 */
public final class ShapeAnimation {
    public final List keyframes;

    public ShapeAnimation(List keyframes) {
        this.keyframes = keyframes;
    }
}
