package chunks;

/**
 * A JPEG segment as read: its marker, the marker and length bytes, and its data.
 */
public final class SegmentChunk {
    public final int marker;
    public final byte[] markerBytes;
    public final byte[] lengthBytes;
    public final byte[] data;

    public SegmentChunk(int marker, byte[] markerBytes, byte[] lengthBytes, byte[] data) {
        this.marker = marker;
        this.markerBytes = markerBytes;
        this.lengthBytes = lengthBytes;
        this.data = data;
    }
}
