/*
 * Creates a thumbnail extractor on demand: type 0 gives an FFThumbExtractor for the media's file
 * path, and any other type gives an OnlyKeyFrameExtractor built from the full metadata.
 */
package app.callback2;

import androidx.core.util.Supplier;

import app.thumb.FFThumbExtractor;
import app.thumb.OnlyKeyFrameExtractor;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

public final class ExtractorSupplier implements Supplier {
    public final int type;
    public final MediaMetadata metadata;

    public ExtractorSupplier(MediaMetadata v, int type) {
        this.type = type;
        metadata = v;
    }

    @Override
    public Object get() {
        switch (type) {
            case 0:
                return new FFThumbExtractor(metadata.filePath);
            default:
                return new OnlyKeyFrameExtractor(metadata);
        }
    }
}
