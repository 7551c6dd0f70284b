package a2;

import com.prilaren.camcorder.helper.ui.ProgressInterpolator;

/**
 * Timing curve of one rotating camera control (the caller's index names the control); every
 * control eases out, so it settles into its new angle while fading in.
 */
public final class EaseOutInterpolator implements ProgressInterpolator {

    public final int controlIndex;

    public EaseOutInterpolator(int controlIndex) {
        this.controlIndex = controlIndex;
    }

    @Override
    public float interpolate(float progress) {
        float rest = 1.0f - progress;
        return 1.0f - rest * rest;
    }
}
