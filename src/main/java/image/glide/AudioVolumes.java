/*
 * Returns the minimum volume index the given audio manager allows for the music stream.
 */
package image.glide;

import android.media.AudioManager;

public abstract class AudioVolumes {
    public static int getMinVolume(AudioManager audioManager) {
        // 3 is AudioManager.STREAM_MUSIC.
        return audioManager.getStreamMinVolume(3);
    }
}
