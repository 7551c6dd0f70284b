/*
 * Encodes objects to JSON through a JsonWriter that wraps the given Writer. Each object's encoder
 * comes from a class-keyed map, with a fallback. The encoder receives this context, so nested
 * values come back through encode.
 */
package json;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import encoding.EncodingException;
import encoding.ObjectEncoder;

/**
 * Writes objects as JSON with the encoder registered for their class, else the fallback.
 */
public final class JsonEncoderContext {
    public final JsonWriter jsonWriter;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public void encode(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }
        // The lookup is by exact runtime class, so a subclass of a registered type gets the
        // fallback encoder.
        ObjectEncoder encoder = (ObjectEncoder) objectEncoders.get(value.getClass());
        if (encoder == null) {
            encoder = fallbackEncoder;
        }
        if (encoder == null) {
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        // Every non-null value becomes one JSON object, and the encoder's output lands between its
        // braces.
        jsonWriter.beginObject();
        encoder.encode(value, this);
        jsonWriter.endObject();
    }

    /**
     * Only flushes, so the Writer passed to the constructor stays open.
     */
    public void close() throws IOException {
        jsonWriter.flush();
    }
}
