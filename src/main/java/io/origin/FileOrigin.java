package io.origin;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Path;

/**
 * An origin whose path is available when {@code kind} is 1 (a {@link File file}).
 */
public final class FileOrigin extends OriginWrapper {
    /**
     * Only kind 1 holds a File. Other kinds throw, naming the origin's class and value.
     */
    public final Path toPath2() {
        switch (kind) {
            case 1: return ((File) this.origin).toPath();
            default: throw new UnsupportedOperationException(String.format("%s#getPath() for %s origin %s",
                    FileOrigin.class.getSimpleName(), origin.getClass().getSimpleName(), origin));
        }
    }

    public final int kind;

    public FileOrigin(Serializable origin, int kind) {
        super(origin);
        this.kind = kind;
    }
}
