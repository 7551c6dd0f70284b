package frame;

/**
 * Holds the latest frame a source handed over.
 */
public final class FrameHolder {
}
