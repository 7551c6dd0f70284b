package pieces;

/**
 * The image data of a JPEG: the start-of-scan marker bytes and the compressed data after it.
 */
public final class ImageDataPiece {
    public final byte[] markerBytes;
    public final byte[] imageData;

    public ImageDataPiece(byte[] markerBytes, byte[] imageData) {
        this.markerBytes = markerBytes;
        this.imageData = imageData;
    }
}
