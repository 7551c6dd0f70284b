/*
 * Carries one deferred call as a kind tag plus three untyped slots (target, arg, value), and the
 * static run turns such a tuple into a single static library call chosen by kind. Each case casts
 * the slots to the types its callee expects, so a tuple whose objects don't match its kind fails
 * with ClassCastException before any call is made. Kind 22 and the default case both deliver a
 * retrofit result through the call stored in a FutureBodyCallback's future field. The default case
 * also catches every kind that has no case of its own, such as 9 to 20.
 */
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.Format;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.room.QueryInterceptorDatabase;
import com.google.common.util.concurrent.d0_2;
import com.google.common.util.concurrent.o_2;
import com.google.common.util.concurrent.x_2;
import java.io.IOException;
import java.util.List;
import kotlin.collections.f0_2;
import kotlinx.coroutines.flow.r1_2;
import org.libpag.PAGFile;
import org.libpag.PAGView;
import retrofit2.h_2;
import retrofit2.z0;

/**
 * The kinds of MediaTask that ran decompiled library code (camera-core, media3, Room, libpag and
 * Retrofit internals), with the constructor only kind 1 used. No app code builds a MediaTask of
 * these kinds, and the library members they call are not public, so this file stays out of the
 * build.
 */
final class LibraryCases {
    /**
     * Selects the branch of run; the one constructor here only ever sets 1.
     */
    public final int kind;
    /**
     * The receiver or owner that the chosen call acts on; what type it must be depends on kind.
     */
    public final Object target;
    public final Object arg;
    public final Object value;

    /**
     * Always kind 1: the request goes to value and the completer to arg.
     */
    LibraryCases(ImageProcessor.Request request, InternalImageProcessor owner, CallbackToFutureAdapter.Completer completer) {
        // Kind 1 makes run cast target to InternalImageProcessor, arg to the completer and value
        // to the request, matching the assignments below.
        this.kind = 1;
        this.target = owner;
        this.arg = completer;
        this.value = request;
    }

    /**
     * Takes value before arg, unlike the field order, so a caller forwarding the fields must pass
     * (kind, target, value, arg); each case returns right after its one call.
     */
    static void run(int kind, Object target, Object value, Object arg) {
        switch (kind) {
            case 0 -> {
                DefaultSurfaceProcessor.g((DefaultSurfaceProcessor) target, (ShaderProvider) value, (CallbackToFutureAdapter.Completer) arg);
                return;
            }
            case 1 -> {
                final InternalImageProcessor owner = (InternalImageProcessor) target;
                final CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) arg;
                // The request is passed first here, then the owner and the completer, whatever
                // order the slots were filled in.
                InternalImageProcessor.a((ImageProcessor.Request) value, owner, completer);
                return;
            }
            case 2 -> {
                Util.a((d0_2) target, (Runnable) value, arg);
                return;
            }
            case 3 -> {
                Util.d((x_2) target, (d0_2) value, (o_2) arg);
                return;
            }
            case 4 -> {
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) target, (Format) value, (DecoderReuseEvaluation) arg);
                return;
            }
            case 5 -> {
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) target, (DrmSessionEventListener) value, (Exception) arg);
                return;
            }
            case 6 -> {
                MediaSourceEventListener.EventDispatcher.e((MediaSourceEventListener.EventDispatcher) target, (MediaSourceEventListener) value, (MediaLoadData) arg);
                return;
            }
            case 7 -> {
                QueryInterceptorDatabase.e((QueryInterceptorDatabase) target, (String) value, (Object[]) arg);
                return;
            }
            case 8 -> {
                QueryInterceptorDatabase.g((QueryInterceptorDatabase) target, (String) value, (List<Object>) arg);
                return;
            }
            case 21 -> {
                PAGView.a((PAGView) target, (String) value, (PAGFile.LoadListener) arg);
                return;
            }
            case 22 -> {
                retrofit2.FutureBodyCallback holder = (retrofit2.FutureBodyCallback) target;
                h_2 x = (h_2) value;
                z0 y = (z0) arg;
                // The future field must hold a CallbackExecutorCall; the same object is handed to
                // x in both branches so the callback sees which call finished.
                retrofit2.CallbackExecutorCall z = (retrofit2.CallbackExecutorCall) holder.future;
                // When z.delegate reports cancellation, the callback gets an
                // IOException("Canceled") instead of the response.
                if (z.delegate.isCanceled()) {
                    x.a(z, new IOException("Canceled"));
                } else {
                    x.b(z, y);
                }
                return;
            }
            // Reached for any kind without its own case, including negative ones; arg must then be
            // a Throwable, which goes straight to x.a with no cancellation check.
            default -> {
                retrofit2.FutureBodyCallback holder = (retrofit2.FutureBodyCallback) target;
                h_2 x = (h_2) value;
                Throwable y = (Throwable) arg;
                x.a((retrofit2.CallbackExecutorCall) holder.future, y);
                return;
            }
        }
    }
}
