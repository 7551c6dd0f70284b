package app.common;

import app.cpu.RankRequest;

import java.util.function.Function;

/**
 * A callback handed to the CDN version requests, the analytics set-up and the encrypting
 * converters; mode tells which one it is (6 version, 7 CPU rank, 8 encrypt, 9 decrypt).
 */
public final class ScaleMode implements Function<Object, Object> {
    public final int mode;

    public ScaleMode(int mode) {
        this.mode = mode;
    }

    /** Mode 7 turns a rank request into the rank to store: the one found on this device. */
    @Override
    public Object apply(Object value) {
        if (mode == 7 && value instanceof RankRequest) {
            return ((RankRequest) value).rank;
        }
        return value;
    }
}
