/*
 * Wraps android.util.JsonReader so that each read step throws JsonReadException instead of
 * IOException, with the original exception as its cause. peekToken maps the reader's token kind to
 * TokenType by enum constant name, so the two enums must keep matching names. Calls must follow
 * the JSON structure: openArray before the elements, hasNext to loop over them, then closeArray.
 */
package app.json;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads JSON tokens one at a time.
 */
public final class JsonTokenReader {
    public final JsonReader reader;

    public JsonTokenReader(Reader in) {
        this.reader = new JsonReader(in);
    }

    public TokenType peekToken() throws JsonReadException {
        try {
            // valueOf throws IllegalArgumentException when a token name has no matching TokenType
            // constant.
            return TokenType.valueOf(reader.peek().name());
        } catch (IOException e) {
            throw new JsonReadException(e);
        }
    }

    public void openArray() throws JsonReadException {
        try {
            reader.beginArray();
        } catch (IOException e) {
            throw new JsonReadException(e);
        }
    }

    public void closeArray() throws JsonReadException {
        try {
            reader.endArray();
        } catch (IOException e) {
            throw new JsonReadException(e);
        }
    }

    public boolean hasNext() throws JsonReadException {
        try {
            return reader.hasNext();
        } catch (IOException e) {
            throw new JsonReadException(e);
        }
    }

    public double nextDouble() throws JsonReadException {
        try {
            return reader.nextDouble();
        } catch (IOException e) {
            throw new JsonReadException(e);
        }
    }
}
