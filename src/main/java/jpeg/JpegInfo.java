package jpeg;

/**
 * What a JPEG scan found: its size and whether it carries EXIF.
 */
public final class JpegInfo {
    public int width;
    public int height;
    public boolean hasExif;
}
