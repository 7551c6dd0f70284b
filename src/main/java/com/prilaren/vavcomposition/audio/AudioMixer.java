/*
 * Decodes each added sound whole into stereo 16-bit samples at 44.1 kHz and keeps it by id with
 * its start and length on the timeline. readFrame then works out which of each sound's sample
 * frames fall in the asked block, adds them into an int buffer and clamps the sums back to 16
 * bits. All public methods lock on the mixer, and addSound holds that lock while decoding, so a
 * readFrame on another thread waits for it.
 */
package com.prilaren.vavcomposition.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Mixes sounds placed on a timeline into 16-bit stereo PCM at 44.1 kHz. Each sound is decoded
 * whole when it is added; readFrame sums every sound that plays at the asked time.
 */
public final class AudioMixer {
    private static final String TAG = "AudioMixer";

    public static final AudioFormat OUTPUT_FORMAT = new AudioFormat(
            android.media.AudioFormat.ENCODING_PCM_16BIT, 44100, android.media.AudioFormat.CHANNEL_OUT_STEREO);
    /** Sample frames (per channel) returned by one readFrame. */
    public static final int FRAME_SAMPLES = 1024;

    private static final class Sound {
        final long startUs;
        final long durationUs;
        final short[] pcm;

        Sound(long startUs, long durationUs, short[] pcm) {
            this.startUs = startUs;
            this.durationUs = durationUs;
            this.pcm = pcm;
        }
    }

    /**
     * Keyed by the caller's id; adding with an id already in use replaces that sound.
     */
    private final SparseArray<Sound> sounds = new SparseArray<>();
    /**
     * Set by seekTo and by each readFrame to the end of the block read; readFrame itself takes its
     * time from its argument.
     */
    public long positionUs;

    /**
     * Decodes the audio track of path and places it at startUs for durationUs (shorter when the
     * file is shorter). Returns id, or -1 when the file can't be decoded.
     */
    public synchronized int addSound(int id, String path, long startUs, long durationUs) {
        short[] pcm;
        try {
            pcm = decode(path);
        } catch (Exception e) {
            Log.e(TAG, "addSound: " + path, e);
            return -1;
        }
        if (pcm == null) {
            return -1;
        }
        // durationUs is kept as given; readFrame cuts the sound to the shorter of it and the
        // decoded length.
        sounds.put(id, new Sound(startUs, durationUs, pcm));
        return id;
    }

    public synchronized void seekTo(long timeUs) {
        positionUs = timeUs;
    }

    /**
     * FRAME_SAMPLES stereo sample frames from timeUs on, little-endian, or null once every sound
     * has ended.
     */
    public synchronized byte[] readFrame(long timeUs) {
        int rate = OUTPUT_FORMAT.sampleRate;
        boolean anyLeft = false;
        int[] mix = new int[FRAME_SAMPLES * 2];
        for (int s = 0; s < sounds.size(); s++) {
            Sound sound = sounds.valueAt(s);
            // Sample frames this sound plays: pcm holds two shorts per frame, and the asked
            // duration is converted at 44100 Hz, so 2 s gives 88200 frames.
            long lengthFrames = Math.min(sound.pcm.length / 2, sound.durationUs * rate / 1000000L);
            // Index of the sound's frame at timeUs, negative before the sound starts; timeUs 1 s
            // with startUs 0.5 s gives 22050.
            long first = (timeUs - sound.startUs) * rate / 1000000L;
            // A sound that has not started yet also counts as left, so null comes only after every
            // sound has ended.
            if (first < lengthFrames) {
                anyLeft = true;
            }
            for (int i = 0; i < FRAME_SAMPLES; i++) {
                long frame = first + i;
                // Frames before the start or past the end add nothing to that slot.
                if (frame < 0 || frame >= lengthFrames) {
                    continue;
                }
                mix[i * 2] += sound.pcm[(int) (frame * 2)];
                mix[i * 2 + 1] += sound.pcm[(int) (frame * 2 + 1)];
            }
        }
        // Advances by one block: 1024 frames at 44100 Hz is 23219 µs after integer division.
        positionUs = timeUs + FRAME_SAMPLES * 1000000L / rate;
        if (!anyLeft) {
            return null;
        }
        ByteBuffer out = ByteBuffer.allocate(mix.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : mix) {
            // Sums are clamped, not wrapped: 30000 plus 10000 gives 32767.
            out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value)));
        }
        return out.array();
    }

    public synchronized void release() {
        sounds.clear();
    }

    /** The file's first audio track as interleaved stereo 16-bit samples at the output rate. */
    private static short[] decode(String path) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            int track = -1;
            // Uses the first track whose MIME type is audio; a file with none yields null, which
            // addSound turns into -1.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                return null;
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // Feeds compressed samples and drains decoded ones in the same loop, each wait lasting
            // up to 10 ms, until the decoder passes on the end-of-stream flag.
            while (true) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer in = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(in, 0);
                        if (size < 0) {
                            // An empty buffer carrying the end-of-stream flag tells the decoder no
                            // more input follows.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                // The decoder may report its real output rate and channel count only here, so
                // these override the track's values before conversion.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (outIndex >= 0) {
                    ByteBuffer out = codec.getOutputBuffer(outIndex);
                    byte[] chunk = new byte[info.size];
                    out.position(info.offset);
                    out.get(chunk);
                    pcm.write(chunk);
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            ShortBuffer samples = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            short[] source = new short[samples.remaining()];
            samples.get(source);
            return toOutputFormat(source, sampleRate, channels);
        } finally {
            // Codec and extractor are released on every exit, including the failures that addSound
            // logs.
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    /** Takes the first two channels (or doubles a mono one) and resamples linearly. */
    private static short[] toOutputFormat(short[] source, int sampleRate, int channels) {
        int frames = source.length / Math.max(1, channels);
        int outRate = OUTPUT_FORMAT.sampleRate;
        // Output length keeps the duration: 48000 frames at 48 kHz become 44100 frames.
        int outFrames = (int) ((long) frames * outRate / sampleRate);
        short[] out = new short[outFrames * 2];
        for (int i = 0; i < outFrames; i++) {
            // Where output frame i falls in the source: at 48 kHz, frame 1 maps to about 1.088,
            // blending source frames 1 and 2 with weight 0.088.
            double position = (double) i * sampleRate / outRate;
            int index = (int) position;
            double fraction = position - index;
            // The last frame pairs with itself, so reading never passes the end.
            int next = Math.min(index + 1, frames - 1);
            for (int c = 0; c < 2; c++) {
                // Mono feeds both output channels; sources with more than two channels keep only
                // their first two.
                int channel = Math.min(c, channels - 1);
                double a = source[index * channels + channel];
                double b = source[next * channels + channel];
                out[i * 2 + c] = (short) Math.round(a + (b - a) * fraction);
            }
        }
        return out;
    }
}
