/*
 * Names the two blur strategies a BlurState can record; BlurState fixes its own mode to RS_BLUR.
 */
package app.assets;

public enum BlurMode {
    RS_BLUR,
    FAST_BLUR,
}
