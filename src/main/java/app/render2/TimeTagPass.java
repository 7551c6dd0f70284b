package app.render2;

import android.os.SystemClock;

import app.cache.CacheKey;
import app.effect2.Effect2;
import app.effect2.KeyedEffect;
import app.frame.Frame;
import app.frame.RenderRequest;
import app.gl.texture.FboManager;
import app.time.Duration;

/**
 * Puts the frame time into the extras as "env_time", in microseconds, for the time-driven effects.
 * The time is startTime when a caller set it (export and still renders), else the time since this
 * pass saw its first frame (live preview and recording).
 */
public final class TimeTagPass implements KeyedEffect {

    public static final CacheKey KEY = new CacheKey();
    public final FboManager pool;
    /** A kotlin.time.Duration value; INFINITE while no caller has set a time. */
    public long startTime = Duration.INFINITE;
    public long firstFrameNanos = -1L;

    public TimeTagPass(FboManager pool) {
        this.pool = pool;
    }

    @Override
    public Frame apply(Frame env) {
        long timeUs;
        if (!Duration.isInfinite(startTime)) {
            timeUs = Duration.inMicroseconds(startTime);
        } else {
            long now = SystemClock.elapsedRealtimeNanos();
            if (firstFrameNanos < 0L) {
                firstFrameNanos = now;
            }
            timeUs = (now - firstFrameNanos) / 1000L;
        }
        RenderRequest result = new RenderRequest(env.getTexture(), env.getSecondTexture(), env.getWidth(), env.getHeight());
        result.extras.putAll(env.getExtras());
        result.extras.put("env_time", timeUs);
        return result;
    }

    @Override
    public Effect2 find(CacheKey searchKey) {
        return com.bumptech.glide.MediaHelpers.findByKey(this, searchKey);
    }

    @Override
    public CacheKey getKey() {
        return KEY;
    }

    @Override
    public void release() {
    }
}
