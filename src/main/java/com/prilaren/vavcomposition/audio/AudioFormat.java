package com.prilaren.vavcomposition.audio;

/**
 * PCM layout of mixed audio: encoding (android.media.AudioFormat.ENCODING_*), sample rate in Hz
 * and channel mask (android.media.AudioFormat.CHANNEL_OUT_*).
 */
public final class AudioFormat {
    public final int encoding;
    public final int sampleRate;
    public final int channelConfig;

    public AudioFormat(int encoding, int sampleRate, int channelConfig) {
        this.encoding = encoding;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
    }

    public int getChannelCount() {
        return channelConfig == android.media.AudioFormat.CHANNEL_OUT_MONO ? 1 : 2;
    }

    /** Bytes of one sample frame: 16-bit samples for every channel. */
    public int getFrameSize() {
        return getChannelCount() * 2;
    }

    @Override
    public String toString() {
        return "AudioFormat{encoding=" + encoding + ", sampleRate=" + sampleRate + ", channelConfig=" + channelConfig + '}';
    }
}
