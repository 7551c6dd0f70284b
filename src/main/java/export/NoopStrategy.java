package export;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import java.nio.ByteBuffer;

import app.asset.AudioSource;

/**
 * The source media's own audio track, passed through with no change: read at the source's time.
 */
public final class NoopStrategy implements AudioSource {
    public final MediaMetadata metadata;
    public AudioMixer mixer;

    public NoopStrategy(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public AudioFormat init() {
        // No audio track, or an asset (not a file path): the export gets no audio track.
        if (!metadata.hasAudio || metadata.fileFrom != 0) {
            return null;
        }
        mixer = new AudioMixer();
        if (mixer.addSound(0, metadata.filePath, 0, metadata.durationS) < 0) {
            release();
            return null;
        }
        mixer.seekTo(0);
        return AudioMixer.OUTPUT_FORMAT;
    }

    @Override
    public void read(ByteBuffer outBuffer, int[] nbRead, long readTimeUs) {
        byte[] bytes = mixer == null ? null : mixer.readFrame(readTimeUs);
        if (bytes == null) {
            nbRead[0] = 0;
        } else {
            nbRead[0] = bytes.length;
            outBuffer.put(bytes);
        }
    }

    @Override
    public void release() {
        if (mixer != null) {
            mixer.release();
            mixer = null;
        }
    }
}
