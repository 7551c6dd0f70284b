/*
 * Holds one untyped payload and implements many unrelated callback interfaces. Each method casts
 * the payload to the type it needs: ByteBuffer, ArrayPool, Resources, Type, MultiHolder or an
 * activity/task. An instance is therefore only usable through the method matching the payload it
 * was built with; any other method throws ClassCastException. mode is read only by onResult and
 * set by the constructors.
 */
package app.media;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.ImageHeaderParser;
import com.prilaren.camcorder.gl.filter.FilterProgram;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.RefundProcessActivity;
import com.prilaren.feedback.http.response.ListRefundProgressResponse;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import app.rating.AppRater;

import feedback.ui.FeedbackCallback;
import feedback.ui.RefundReasonsTask;
import feedback.ui.ResultCallback;

import app.factory.PoolFactory;

import app.ui.MultiHolder;

import app.dialog.DismissListener;
import app.imagecache.PoolableDigest;
import app.drawable.DrawableResource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import app.transcode.Transcoder;
import app.util.BufferUtils;

import retrofit2.CallAdapter;
import retrofit2.Call;
import retrofit2.FutureBodyCallback;
import java.util.concurrent.CompletableFuture;

import shader.ShaderUniforms;

import app.load.Encoder;
import app.load.SharpenEffectProcessor;
import app.load.TypeReader;

import engine.CaptureRecordAdapter;

public final class TaggedHandler implements TypeReader, PoolFactory, Encoder, Transcoder, ResultCallback, DismissListener, CallAdapter {
    public static TaggedHandler instance;
    public Object payload;
    /**
     * onResult takes one branch for 13 and the refund-progress branch for every other value.
     */
    public int mode;

    public TaggedHandler(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    /**
     * Checks the prefix, then the first comma, then that the text before the comma ends in
     * ;base64. For example, "data:image/png;base64,AAAA" has its comma at index 21, meta
     * "data:image/png;base64", and only "AAAA" is decoded. Each failed check throws
     * IllegalArgumentException before any decoding.
     */
    public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        int comma = dataUrl.indexOf(',');
        if (comma == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        String meta = dataUrl.substring(0, comma);
        if (!meta.endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        String base64Data = dataUrl.substring(comma + 1);
        byte[] imageData = Base64.decode(base64Data, Base64.DEFAULT);
        return new ByteArrayInputStream(imageData);
    }

    /**
     * The uniform location is looked up by name on every call, and one 4x4 matrix is uploaded
     * untransposed from offset 0. Per GLES, the value goes to whichever program is currently in
     * use, and a location of -1 is silently ignored.
     */
    public static void setMatrixUniform(TaggedHandler handler, String name, float[] value) {
        FilterProgram program = ((ShaderUniforms) handler.payload).filter.getProgram();
        int location = program.getUniformLocation(name);
        GLES20.glUniformMatrix4fv(location, 1, false, value, 0);
    }

    /**
     * Each call builds a new digest, and the checked algorithm exception is rethrown unchecked.
     */
    @Override
    public final Object createSha256Hasher() {
        try {
            return new PoolableDigest(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Type responseType() {
        return (Type) payload;
    }

    /**
     * The holder's state must be a MessageManager, and its data must be a Message. Without a
     * callback nothing happens. true shows a network error. false posts a task for the message to
     * the UI thread, unless the activity is closing.
     */
    @Override
    public final void onDismissed(boolean isRawDrawable) {
        MultiHolder holder = (MultiHolder) payload;
        MessageManager manager = (MessageManager) holder.getState();
        if (manager.callback == null) {
            return;
        }
        if (isRawDrawable) {
            manager.callback.showNetworkError();
        } else {
            FeedbackCallback callback = manager.callback;
            Message message = (Message) holder.getData();
            FeedbackActivity activity = callback.activity;
            if (activity.isClosing()) {
                return;
            }
            activity.runOnUiThread(new android.support.v4.media.FeedbackDebugTask(9, callback, message));
        }
    }

    /**
     * The finally block hands the same buffer to BufferUtils.rewind whether getType returned or
     * threw.
     */
    @Override
    public final ImageHeaderParser.ImageType decodeImageType(ImageHeaderParser scaleMode) throws IOException {
        try {
            ByteBuffer buffer = (ByteBuffer) payload;
            return scaleMode.getType(buffer);
        } finally {
            ByteBuffer inputBuffer = (ByteBuffer) payload;
            BufferUtils.rewind(inputBuffer);
        }
    }

    /**
     * The future is returned at once, before the call completes. Only the enqueued
     * FutureBodyCallback, which receives this adapter and the future, can complete it.
     */
    @Override
    public final Object adapt(Call call) {
        CompletableFuture future = new CompletableFuture();
        call.enqueue(new FutureBodyCallback(1, this, future));
        return future;
    }

    /**
     * Borrows a 65536-byte array from the pool and copies at most that many bytes per read until
     * read returns -1. The stream is closed inside the try, so a failing close counts as failure.
     * The finally close then repeats on an already closed stream, and the array goes back to the
     * pool on every path. The input stream is left open. On an IOException the file may keep
     * partial content, and the method returns false; the error is logged only when DEBUG logging
     * is enabled for the tag.
     */
    @Override
    public final boolean writeStream(Object data, File file, SharpenEffectProcessor options) {
        boolean success = false;
        InputStream inputStream = (InputStream) data;
        ArrayPool arrayPool = (ArrayPool) payload;
        Class<byte[]> byteArrayClass = byte[].class;
        byte[] buffer = arrayPool.get(65536, byteArrayClass);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) break;
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e3) {
                }
            }
            arrayPool.put(buffer);
        }
        return success;
    }

    /**
     * A null input is returned as null; otherwise it is wrapped with the payload Resources.
     */
    @Override
    public final CaptureRecordAdapter transform(CaptureRecordAdapter input, SharpenEffectProcessor options) {
        Resources resources = (Resources) payload;
        CaptureRecordAdapter result = input;
        if (result != null) {
            result = new DrawableResource(resources, result);
        }
        return result;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.mode) {
            case 13: {
                String reason = (String) obj;
                RefundReasonsTask task = (RefundReasonsTask) this.payload;
                RefundFormActivity activity = task.activity;
                activity.refundReasonText.setText(reason);
                activity.refundReasonInMenuText.setText(reason);
                // The tip shows only when the reason equals one fixed
                // string.
                activity.orderDetailsTipText.setVisibility("\u91cd\u590d\u6263\u6b3e".equals(reason) ? View.VISIBLE : View.GONE);
                // The menu is closed only if it is open, so toggleReasonMenu(false) is not called
                // redundantly.
                if (activity.reasonMenu.getVisibility() == View.VISIBLE) {
                    activity.toggleReasonMenu(false);
                }
                // The submit button's selected state mirrors validateForm(false), re-evaluated
                // after each reason change.
                activity.submitText.setSelected(activity.validateForm(false));
                return;
            }
            default: {
                ListRefundProgressResponse response = (ListRefundProgressResponse) obj;
                RefundProcessActivity activity = (RefundProcessActivity) this.payload;
                // Results arriving after the activity is destroyed or finishing are dropped.
                if (!activity.destroyed && !activity.isFinishing()) {
                    // A null response and a real one post different UI-thread tasks; both run on
                    // the activity's main thread.
                    if (response == null) {
                        ((RefundProcessActivity) this.payload).runOnUiThread(new com.bumptech.glide.TargetTask(this, 11));
                    } else {
                        ((RefundProcessActivity) this.payload).runOnUiThread(new android.support.v4.media.FeedbackDebugTask(16, this, response));
                    }
                }
                return;
            }
        }
    }

    /**
     * Only mode 1 creates a payload, a new HashMap. Every other mode, 7 included, leaves payload
     * null.
     */
    public TaggedHandler(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                payload = new HashMap();
                break;
            case 7:
                payload = null;
                break;
        }
    }

    /**
     * The no-argument form always uses mode 16 with an AppRater payload.
     */
    public TaggedHandler() {
        mode = 16;
        payload = new AppRater(4);
    }

    public TaggedHandler(Resources resources) {
        this.mode = 6;
        this.payload = resources;
    }

    public TaggedHandler(Field field, int mode) {
        this(field);
        this.mode = 9;
    }

    /**
     * Making the field accessible here lets later reflective reads skip Java access checks. A null
     * field throws after mode is set.
     */
    public TaggedHandler(Field payload) {
        mode = 9;
        this.payload = payload;
        payload.setAccessible(true);
    }
}
