package app.assets;

/** Longest side allowed for exported videos: the online rule's, none, or a fixed size. */
public enum RuleType {
    ONLINE_RULE(0),
    NO_LIMIT(0),
    _1920(1920),
    _1600(1600),
    _1440(1440),
    _1280(1280),
    _1080(1080),
    _960(960),
    _800(800),
    _720(720),
    _540(540),
    _360(360);

    /** The limit in pixels; 0 for ONLINE_RULE and NO_LIMIT. */
    public final int longSide;

    RuleType(int longSide) {
        this.longSide = longSide;
    }

    public int getLongSide() {
        return longSide;
    }
}
