package payload;

/**
 * An event sent to the log server, written out by the encoder registered for it.
 */
public final class Payload {
}
