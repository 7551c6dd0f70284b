/*
 * Holds, in final fields, a class and the NoopStrategy codec paired with it.
 */
package registry;

import load.NoopStrategy;

public final class CodecEntry {

    public final Class type;
    public final NoopStrategy codec;

    public CodecEntry(Class type, NoopStrategy codec) {
        this.type = type;
        this.codec = codec;
    }
}
