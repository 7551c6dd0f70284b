package media;

/**
 * Kind of media a MediaMetadata describes.
 */
public enum MediaCategory {
    VIDEO,
    AUDIO,
    STATIC_IMAGE
}
