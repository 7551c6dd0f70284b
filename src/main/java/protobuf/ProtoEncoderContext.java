package protobuf;

import java.io.OutputStream;
import java.util.Map;

import encoding.ObjectEncoder;

/**
 * Where an object is encoded to, with the encoders for objects and values and the one used when
 * none is registered.
 */
public final class ProtoEncoderContext {
    public final OutputStream output;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;

    public ProtoEncoderContext(OutputStream output, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }
}
