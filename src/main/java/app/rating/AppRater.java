package app.rating;

/**
 * Asks for a rating of the app; kind picks when it asks.
 */
public final class AppRater {
    public final int kind;

    public AppRater(int kind) {
        this.kind = kind;
    }
}
