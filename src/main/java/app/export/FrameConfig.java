/*
 * Pairs an export context with a fixed 614 by 328 frame size.
 */
package app.export;

public final class FrameConfig {

    public final ExportContext settings;
    public final int width, height;

    public FrameConfig(ExportContext settings) {
        this.settings = settings;
        this.width = 614;
        this.height = 328;
    }
}
