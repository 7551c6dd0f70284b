/*
 * Wraps a native video extractor. The constructor gets a native handle from nativeSetup, and every
 * public method passes that handle to a native call that sets the source path, reads metadata,
 * duration or sample aspect ratio, or releases it. finalize only delegates to the superclass, so
 * release happens only through releaseResources.
 */
package com.prilaren.vavcomposition.videoextractor;

public class VideoExtractor {

    /**
     * Set once in the constructor and never changed.
     */
    public final long handle;

    public VideoExtractor() {
        handle = nativeSetup();
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    private native long nativeSetup();
    private native void setDataSource(long handle, String path);
    private native void release(long handle);
    private native String extractMetadata(long handle, String key);
    private native long getDuration(long handle);
    private native int[] native_getSampleAspectRatio(long handle);
    private void onFrameGot(byte[] frameData){
    }

    public final void setSource(String path) {
        setDataSource(handle, path);
    }

    public final String getMetadata(String key){
        return extractMetadata(handle, key);
    }

    public final long getVideoDuration() {
        return getDuration(handle);
    }

    public final int[] getSampleAspectRatio(){
        return native_getSampleAspectRatio(handle);
    }

    public final void releaseResources() {
        release(handle);
    }
}
