package transcode;

import com.bumptech.glide.load.Options;

import resource.Resource;

/**
 * Turns one resource into another, or null when it can't.
 */
public interface Transcoder {
    Resource transcode(Resource rawData, Options options);
}
