/*
 * Blur settings shared through a volatile static instance: a source bitmap, a radius, a scale and
 * a fixed RS_BLUR mode.
 */
package app.assets;

import android.graphics.Bitmap;

public final class BlurState {
    public static volatile BlurState instance;

    public Bitmap source;
    public int radius = 0;
    public float scale = 0.125F;
    public final BlurMode mode = BlurMode.RS_BLUR;
}
