/*
 * Audio input contract: init reports the format, read fills buffers, release frees it.
 */
package app.asset;

import com.prilaren.vavcomposition.audio.AudioFormat;

import java.nio.ByteBuffer;

public interface AudioSource {

    AudioFormat init();

    void read(ByteBuffer outBuffer, int[] nbRead, long readTimeUs);

    void release();

}
