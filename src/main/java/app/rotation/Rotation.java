package app.rotation;

/** Quarter-turn rotations of an image. */
public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
