package app.assets;

/** Which video encoder exports use: the online rule's choice, the new one or the old one. */
public enum SourceType {
    ONLINE_RULE,
    SOFTWARE,
    HARDWARE
}
