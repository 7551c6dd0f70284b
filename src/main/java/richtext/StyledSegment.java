package richtext;

/**
 * A marked-up part of a text: where it starts, its kind (0 bold, 1 coloured, 2 both), the markup
 * as written, the text inside and its colour.
 */
public final class StyledSegment {
    public int start;
    public final int type;
    public final String source;
    public final String text;
    public final String color;

    public StyledSegment(int start, int type, String source, String text, String color) {
        this.start = start;
        this.type = type;
        this.source = source;
        this.text = text;
        this.color = color;
    }
}
