package jpegscan;

/**
 * Visited by a JPEG scan: each segment, then the image data once the scan reaches it.
 */
public interface SegmentVisitor {

    boolean visitSegment(int marker, byte[] markerBytes, byte[] lengthBytes, byte[] data);

    boolean beginImageData();

    void visitImageData(byte[] markerBytes, byte[] imageData);
}
