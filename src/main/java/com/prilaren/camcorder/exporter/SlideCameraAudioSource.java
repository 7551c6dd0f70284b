/*
 * Feeds the slide-show export its soundtrack: init() builds an AudioMixer with one intro clip
 * followed by one loop clip per slide, read() hands out mixed frames by timestamp, and release()
 * frees the mixer. init() must run before read(), which dereferences the mixer without a check.
 */
package com.prilaren.camcorder.exporter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.nio.ByteBuffer;

import app.asset.AudioSource;

public final class SlideCameraAudioSource implements AudioSource {
    public final String introPath = CameraManager.INSTANCE.getResPath("slide/audio01.wav");
    public final String loopPath = CameraManager.INSTANCE.getResPath("slide/audio02.wav");
    public final int slideCount;
    public AudioMixer mixer;

    public SlideCameraAudioSource(int slideCount) {
        this.slideCount = slideCount;
    }

    @Override
    public void read(@NonNull ByteBuffer dst, @NonNull int[] readSize, long timeUs) {
        // A null frame reports zero bytes read and leaves dst untouched.
        byte[] bytes = mixer.readFrame(timeUs);
        if (bytes == null) {
            readSize[0] = 0;
        } else {
            readSize[0] = bytes.length;
            dst.put(bytes);
        }
    }

    @Nullable
    @Override
    public AudioFormat init() {
        try {
            // 开头音效 0.166666 秒，之后每张 3.4 秒
            this.mixer = new AudioMixer();
            this.mixer.addSound(0, introPath, 0, 166666);
            for (int i = 0; i < this.slideCount; i++) {
                // Slide i starts after the intro, so the second slide (i = 1) begins at 166666 +
                // 3400000 = 3566666 µs; a negative result from addSound aborts init with null.
                if (this.mixer.addSound(i + 1, loopPath, 166666 + i * 3_400_000L, 3_400_000L) < 0) {
                    return null;
                }
            }
            if (this.mixer != null) {
                this.mixer.seekTo(0);
            }
            return AudioMixer.OUTPUT_FORMAT;
        } catch (Exception e) {
            Log.e("SlideCameraExporter", "init: ", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void release() {
        if (this.mixer != null) {
            this.mixer.release();
            // Nulling the mixer makes a second release() a no-op.
            this.mixer = null;
        }
    }

}
