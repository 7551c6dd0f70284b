/*
 * Scroll axes; NONE is the only one without a ScaleSwitchMap case number.
 */
package app.scale;

public enum ScrollDirection {
    NONE,
    HORIZONTAL,
    VERTICAL,
    HORIZONTAL_VERTICAL
}
