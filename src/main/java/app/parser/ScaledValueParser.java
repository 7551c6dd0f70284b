package app.parser;

import app.json.JsonReadException;
import app.json.JsonTokenReader;

/**
 * Reads one value from JSON, scaled by the given factor.
 */
public interface ScaledValueParser {
    Object readCurve(JsonTokenReader reader, float scale) throws JsonReadException;
}
