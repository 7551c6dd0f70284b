package jpegscan;

public final class JpegConstants {

    /** "Exif" and two zero bytes, the start of an APP1 segment that carries EXIF. */
    public static final byte[] EXIF_IDENTIFIER = {0x45, 0x78, 0x69, 0x66, 0, 0};

    private JpegConstants() {
    }
}
