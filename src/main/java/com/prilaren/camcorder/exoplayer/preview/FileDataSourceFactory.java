/*
 * A media3 DataSource.Factory that returns the single FileDataSource given at construction on
 * every call, so every reader made from this factory shares that one instance and its open/closed
 * state.
 */
package com.prilaren.camcorder.exoplayer.preview;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.FileDataSource;

public final class FileDataSourceFactory implements DataSource.Factory {

    public final FileDataSource fileSource;

    public FileDataSourceFactory(FileDataSource fileSource) {
        this.fileSource = fileSource;
    }

    @Override
    public final DataSource createDataSource() {
        int i = PreviewPhotoViewOld.defaultValue;
        FileDataSource fileSource = this.fileSource;
        // Fails at once if the wrapped source is null instead of handing null to the player.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileSource, "$fileDataSource");
        return fileSource;
    }
}
