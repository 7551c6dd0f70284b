package encoding;

import java.io.IOException;

/**
 * Writes one kind of object into an encoder context.
 */
public interface ObjectEncoder<T> {
    void encode(T value, Object context) throws IOException;
}
