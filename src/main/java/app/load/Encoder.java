package app.load;

import java.io.File;

/**
 * Writes data to a file; false when writing failed.
 */
public interface Encoder {
    boolean writeStream(Object data, File file, SharpenEffectProcessor options);
}
