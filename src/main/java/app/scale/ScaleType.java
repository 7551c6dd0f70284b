/*
 * Ways of fitting content; every constant except FIT_XY gets a ScaleSwitchMap case number.
 */
package app.scale;

public enum ScaleType {
    CENTER_CROP,
    START_CROP,
    END_CROP,
    FIT_XY,
    FIT_START
}
