/*
 * Decodes animated images with the platform ImageDecoder, taking a ByteBuffer when kind is 0 and
 * an InputStream otherwise. handles sniffs the header using the helper's parser list, plus its
 * array pool for streams. It accepts animated WebP, and animated AVIF only on API 31 and later.
 * decode wraps the source in an ImageDecoder.Source and passes it, with the target size and
 * options, to ShaderUniforms.decodeSource.
 */
package image.glide;

import android.graphics.ImageDecoder;
import android.os.Build;

import app.media.TaggedHandler;
import app.util.StreamUtils;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import decoding.ShaderUniforms;

import options.ResourceDecoder;
import options.SharpenEffectProcessor;

import resource.CaptureRecordAdapter;

import recycle.ArrayPool;

public final class ImageDecoderAdapter implements ResourceDecoder {
    // 0: decodes from a ByteBuffer, otherwise from an InputStream
    public final int kind;
    /**
     * Provides the header parser list for both kinds and the array pool used when sniffing a
     * stream.
     */
    public final ShaderUniforms uniforms;

    public ImageDecoderAdapter(ShaderUniforms uniformsHelper, int kind) {
        this.kind = kind;
        this.uniforms = uniformsHelper;
    }

    @Override
    public final boolean handles(Object source, SharpenEffectProcessor options) throws IOException {
        switch (this.kind) {
            case 0: {
                ByteBuffer buffer = (ByteBuffer) source;
                List list = (List) this.uniforms.decoders;
                ImageHeaderParser.ImageType type;
                // A null buffer counts as an unknown type, so it is rejected.
                if (buffer == null) {
                    type = ImageHeaderParser.ImageType.UNKNOWN;
                } else {
                    type = com.bumptech.glide.MediaHelpers.getImageType(list, new TaggedHandler(buffer, 2));
                }
                boolean result = true;
                if (type != ImageHeaderParser.ImageType.ANIMATED_WEBP) {
                    // Animated AVIF is accepted only from API 31 on; for example, on API 30 an
                    // ANIMATED_AVIF header falls through to false.
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (type == ImageHeaderParser.ImageType.ANIMATED_AVIF) {
                            return true;
                        }
                    }
                    result = false;
                }
                return result;
            }
            default: {
                InputStream s = (InputStream) source;
                ArrayPool pool = (ArrayPool) this.uniforms.pool;
                ImageHeaderParser.ImageType type2 = com.bumptech.glide.MediaHelpers.getImageType(pool, s, (List) this.uniforms.decoders);
                boolean result2 = true;
                if (type2 != ImageHeaderParser.ImageType.ANIMATED_WEBP) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (type2 == ImageHeaderParser.ImageType.ANIMATED_AVIF) {
                            return true;
                        }
                    }
                    result2 = false;
                }
                return result2;
            }
        }
    }

    @Override
    public final CaptureRecordAdapter decode(Object source, int width, int height, SharpenEffectProcessor options) throws IOException {
        switch (this.kind) {
            case 0: {
                ImageDecoder.Source source2 = ImageDecoder.createSource((ByteBuffer) source);
                return ShaderUniforms.decodeSource(source2, width, height, options);
            }
            default: {
                // The decoder source is built from a buffer here, so the whole stream is read into
                // memory first.
                ImageDecoder.Source source3 = ImageDecoder.createSource(StreamUtils.toByteBuffer((InputStream) source));
                return ShaderUniforms.decodeSource(source3, width, height, options);
            }
        }
    }
}
