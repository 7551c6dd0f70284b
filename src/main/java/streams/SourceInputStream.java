package streams;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * An input stream read from a source that can't be rewound on its own.
 */
public class SourceInputStream extends FilterInputStream {

    public SourceInputStream(InputStream in) {
        super(in);
    }
}
