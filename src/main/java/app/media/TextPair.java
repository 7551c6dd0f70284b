/*
 * Mutable holder for two strings, plus a static instance slot.
 */
package app.media;

public final class TextPair {
    public static TextPair instance;
    public String first;
    public String second;
}
