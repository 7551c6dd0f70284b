package com.prilaren.camcorder.camerakit.videocapture;

import common.OutputOptions;
import java.io.File;

/**
 * The final output file, a temporary file and a thumbnail file for one recording.
 */
public final class OutputFiles {
    public static final OutputOptions defaultOptions = new OutputOptions();
    public final File file;
    public final File tempFile;

    public final File thumbFile;

    /** The video file the recording is written to. */
    public final File getInternalFile() {
        return file;
    }

    /** The copy kept outside the app's folder. */
    public final File getExternalFile() {
        return tempFile;
    }

    public OutputFiles(File file, File tempFile, File thumbFile) {
        this.file = file;
        this.tempFile = tempFile;
        this.thumbFile = thumbFile;
    }
}
