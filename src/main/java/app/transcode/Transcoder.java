package app.transcode;

import app.load.SharpenEffectProcessor;
import engine.CaptureRecordAdapter;

/**
 * Turns one resource into another.
 */
public interface Transcoder {
    CaptureRecordAdapter transform(CaptureRecordAdapter input, SharpenEffectProcessor options);
}
