package com.prilaren.camcorder.effect.resource;

/**
 * A resource an effect draws over its input: a still image, a video clip or a folder of frames.
 * The renderer sets the time (in microseconds), a processor takes the texture for that time and
 * releases it once drawn. -1 stands for "no texture".
 *
 * Each kind overrides one hook of each pair: the clip uses getEffectId, seek, render and
 * releasePrevious; the frame folder uses getId, getSortKey/getLayer as its size, selectFrame,
 * loadFrame and release.
 */
public abstract class EffectResource {

    public String getId() {
        return getEffectId();
    }

    public String getEffectId() {
        return "";
    }

    public int getWidth() {
        return getSortKey();
    }

    public int getSortKey() {
        return 0;
    }

    public int getHeight() {
        return getLayer();
    }

    public int getLayer() {
        return 0;
    }

    public void setTime(long timeUs) {
        seek(timeUs);
        selectFrame(timeUs * 1000);
    }

    public void seek(long atTimeUs) {
    }

    public void selectFrame(long timeNs) {
    }

    public int getTextureId() {
        return render();
    }

    public int render() {
        return loadFrame();
    }

    public int loadFrame() {
        return -1;
    }

    public void release() {
        releasePrevious();
    }

    public void releasePrevious() {
    }

    public void reset() {
    }

    public void prepare() {
    }
}
