package com.prilaren.vavcomposition.utils.mediametadata;

/**
 * Thrown for a media category that MediaMetadata cannot read.
 */
public class UnsupportedMediaTypeException extends RuntimeException {

    public UnsupportedMediaTypeException(Object type) {
        super("Unsupported media type: " + type);
    }
}
