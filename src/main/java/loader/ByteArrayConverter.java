package loader;

/**
 * Turns loaded bytes into the data type it names.
 */
public interface ByteArrayConverter {
    Class getDataClass();

    Object convert(byte[] bytes);
}
