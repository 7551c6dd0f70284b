/*
 * One object serves several callback interfaces, and each method treats target as a different
 * type. onResult casts it to ProjectCaptureVM, apply returns it unchanged, onSeek casts it to
 * GlRenderer, createRes to FrameResManager and createSource to SpecialEffectManager. A caller must
 * only invoke the method that matches the target it supplied, since any other throws
 * ClassCastException at the cast. createRes and createSource do the main work: they scale a
 * layer's design-space origin and size to the actual canvas, compute a rotated vertex quad and
 * build file paths as root plus '/' plus the layer's file name. They then return the matching
 * resource, or null for a layer type neither handles.
 */
package com.prilaren.camcorder.frame;

import android.graphics.RectF;
import android.util.Log;

import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.model.frame.CameraFrameRenderBorderLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderEmbedLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderImageLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderMultiLanguageImageLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderMultiLanguageTextLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderRecordDurationLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderSequenceFrameLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderTimeStampLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderVideoLayer;
import com.prilaren.camcorder.model.frame.ContentMode;
import com.prilaren.camcorder.model.frame.FrameLayerResFactory;
import com.prilaren.camcorder.project.vm.ProjectCaptureVM;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderLayer;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderSequenceFrameLayer;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderVideoLayer;
import com.prilaren.camcorder.specialeffect.ImageSequenceEffect;
import com.prilaren.camcorder.specialeffect.SpecialEffectManager;
import com.prilaren.camcorder.specialeffect.SpecialEffectSource;
import com.prilaren.camcorder.specialeffect.VideoSpecialEffect;

import java.util.List;

import app.frame2.BitmapCache;
import callback.ResultCallback;
import kotlinx.coroutines.flow.MutableStateFlow;
import util.mapping.Mapper;
import app.altatia.Texture2DFramebufferPool;
import app.refund.FileUtils;
import vplayer.render.GlRenderer;

public final class RenderResFactory implements FrameLayerResFactory, ResultCallback, Mapper {
    /**
     * Stored alongside the target; FrameResManager passes 0.
     */
    public final int kind;
    /**
     * Nothing checks its type up front; each method casts it on use to the type it expects.
     */
    public final Object target;

    public RenderResFactory(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(List list) {
        // The view model whose capture status this callback replaces; the "this$0" check fails
        // fast if the target is null.
        ProjectCaptureVM viewModel = (ProjectCaptureVM) this.target;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
        // A null list fails here, so this method never publishes null into the state flow.
        kotlin.jvm.internal.Intrinsics.checkNotNull(list);
        MutableStateFlow captureStatus;
        Object obj;
        // Read-then-compareAndSet loop. The new value does not depend on the old one, so it
        // retries only when another writer changed the flow between the read and the set, and it
        // always ends with the flow holding list.
        do {
            captureStatus = viewModel._captureStatus;
            obj = captureStatus.getValue();
        } while (!captureStatus.compareAndSet(obj, list));
    }

    @Override
    public final Object apply(Object o) {
        // Ignores its argument and returns the target, so every input maps to the same object.
        return this.target;
    }

    public final void onSeek(long seekTime, long seekEndTime) {
        GlRenderer renderer = (GlRenderer) this.target;
        // Dereferences the renderer so that a null target fails here, before the log and the field
        // writes.
        renderer.getClass();
        Log.e("seekcallback", "seek:" + seekTime + " " + seekEndTime);
        // Both values are stored before the lock is taken, so the comparison inside the lock reads
        // the new seek target.
        renderer.seekTarget = seekTime;
        renderer.lastTargetTime = seekEndTime;
        // notifyAll must run while holding the renderer's lock, or it throws IllegalMonitorStateException.
        // Waiters are woken only if decoding has already reached the seek time; otherwise they
        // keep waiting.
        synchronized (renderer) {
            if (renderer.lastDecodedTime >= renderer.seekTarget) {
                renderer.notifyAll();
            }
            return;
        }
    }

    @Override
    public final FrameLayer createRes(String root, CameraFrameRenderLayer layer, String id, float[] designCanvasSize, float[] actualCanvasSize) {
        // The "this$0" check fails fast on a null target, and the other checks reject null
        // arguments before any layer data is read.
        FrameResManager manager = (FrameResManager) this.target;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(root, "root");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layer, "layer");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(designCanvasSize, "designCanvasSize");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(actualCanvasSize, "actualCanvasSize");
        // Uses the stored app version, or 0 when the key is absent. A layer whose minVersion
        // exceeds it gets no resource: minVersion 5 with a stored version of 3 returns null, and
        // with the key absent only layers with minVersion 0 or less are built.
        int appVersionCode = AppDataPrefs.INSTANCE.getInt("app_current_version", 0);
        FrameLayer frameLayer = null;
        if (layer.getMinVersion() <= appVersionCode) {
            // Branches are tested in order and the first matching type wins.
            if (layer instanceof CameraFrameRenderImageLayer) {
                CameraFrameRenderImageLayer layerData = (CameraFrameRenderImageLayer) layer;
                // The center in actual pixels is the origin plus half the size, scaled per axis by
                // actual over design. For example, design 1080x1920, actual 540x960, origin
                // (100,200) and size (200,100) give center (100,125), and the next line gives
                // exSize (100,50). A zero design size divides by zero and yields Infinity or NaN
                // instead of throwing.
                float[] center = {((layerData.getSize()[0] * 0.5f) + layerData.getOrigin()[0]) * actualCanvasSize[0] / designCanvasSize[0], ((layerData.getSize()[1] * 0.5f) + layerData.getOrigin()[1]) * actualCanvasSize[1] / designCanvasSize[1]};
                float[] exSize = {(layerData.getSize()[0] * actualCanvasSize[0]) / designCanvasSize[0], (layerData.getSize()[1] * actualCanvasSize[1]) / designCanvasSize[1]};
                // The angle passes through in degrees; computeVertexCoordinates converts it and
                // returns eight floats.
                float[] vertexCoordinate = FrameResManager.computeVertexCoordinates(center, exSize, layerData.getAngle(), actualCanvasSize);
                int blendMode = layerData.getBlendMode();
                float opacity = layerData.getOpacity();
                ContentMode contentMode = layerData.getContentMode();
                StringBuilder sb = new StringBuilder();
                sb.append(root);
                sb.append('/');
                // The image path is root, '/', then the image name; nothing is decoded until the
                // layer's first getTexture.
                frameLayer = new ImageFrameRes(id, vertexCoordinate, blendMode, opacity, contentMode, sb.append(layerData.getImageName()).toString());
            } else if (layer instanceof CameraFrameRenderMultiLanguageImageLayer) {
                CameraFrameRenderMultiLanguageImageLayer layerData = (CameraFrameRenderMultiLanguageImageLayer) layer;
                float[] center = {((layerData.getSize()[0] * 0.5f) + layerData.getOrigin()[0]) * actualCanvasSize[0] / designCanvasSize[0], ((layerData.getSize()[1] * 0.5f) + layerData.getOrigin()[1]) * actualCanvasSize[1] / designCanvasSize[1]};
                float[] exSize = {(layerData.getSize()[0] * actualCanvasSize[0]) / designCanvasSize[0], (layerData.getSize()[1] * actualCanvasSize[1]) / designCanvasSize[1]};
                float[] vertexCoordinate = FrameResManager.computeVertexCoordinates(center, exSize, layerData.getAngle(), actualCanvasSize);
                // Here the separator is appended to the root rather than joined to a name, because
                // the layer localizes the name itself when it loads the texture.
                frameLayer = new LocalizedImageFrameRes(id, vertexCoordinate, layerData.getBlendMode(), layerData.getOpacity(), layerData.getContentMode(), root + '/', layerData.getI18nImage());
            } else if (layer instanceof CameraFrameRenderMultiLanguageTextLayer) {
                CameraFrameRenderMultiLanguageTextLayer layerData = (CameraFrameRenderMultiLanguageTextLayer) layer;
                StringBuilder sb = new StringBuilder();
                sb.append(root);
                sb.append('/');
                // Text layers skip the vertex step. Margins, scale, angle and both canvas sizes go
                // to the frame unconverted, and the font path is built like the image paths.
                String fontPath = sb.append(layerData.getFontName()).toString();
                int alignment = layerData.getAlignment();
                RectF margins = new RectF(layerData.getLeftMargin(), layerData.getTopMargin(), layerData.getRightMargin(), layerData.getBottomMargin());
                // Width scale goes first, height scale second.
                float[] scale = new float[2];
                scale[0] = layerData.getWidthScale();
                scale[1] = layerData.getHeightScale();
                frameLayer = new TextFrameRes(id, layerData.getBlendMode(), layerData.getOpacity(), layerData.getContentMode(), fontPath, margins, scale, layerData.getAngle(), alignment, layerData.getForegroundColor(), layerData.getFontSize(), layerData.getStrokeColor(), layerData.getStrokeWidth(), layerData.getStrokeColorOpacity(), layerData.getShadowColor(), layerData.getShadowBlurRadius(), layerData.getShadowOpacity(), layerData.getShadowDx(), layerData.getShadowDy(), designCanvasSize, actualCanvasSize, layerData.getLetterSpacing(), layerData.getI18nText());
            } else if (layer instanceof CameraFrameRenderSequenceFrameLayer) {
                CameraFrameRenderSequenceFrameLayer layerData = (CameraFrameRenderSequenceFrameLayer) layer;
                float[] center = {((layerData.getSize()[0] * 0.5f) + layerData.getOrigin()[0]) * actualCanvasSize[0] / designCanvasSize[0], ((layerData.getSize()[1] * 0.5f) + layerData.getOrigin()[1]) * actualCanvasSize[1] / designCanvasSize[1]};
                float[] exSize = {(layerData.getSize()[0] * actualCanvasSize[0]) / designCanvasSize[0], (layerData.getSize()[1] * actualCanvasSize[1]) / designCanvasSize[1]};
                float[] vertexCoordinate = FrameResManager.computeVertexCoordinates(center, exSize, layerData.getAngle(), actualCanvasSize);
                int blendMode = layerData.getBlendMode();
                float opacity = layerData.getOpacity();
                ContentMode contentMode = layerData.getContentMode();
                StringBuilder sb = new StringBuilder();
                sb.append(root);
                sb.append('/');
                // Every sequence layer built for this manager shares the one BitmapCache behind
                // viewModelRef.
                frameLayer = new ImageSequenceFrame(id, vertexCoordinate, blendMode, opacity, contentMode, sb.append(layerData.getNameFormat()).toString(), layerData.getTotalCount(), (BitmapCache) manager.viewModelRef.getValue());
            } else if (layer instanceof CameraFrameRenderVideoLayer) {
                CameraFrameRenderVideoLayer layerData = (CameraFrameRenderVideoLayer) layer;
                float[] center = {((layerData.getSize()[0] * 0.5f) + layerData.getOrigin()[0]) * actualCanvasSize[0] / designCanvasSize[0], ((layerData.getSize()[1] * 0.5f) + layerData.getOrigin()[1]) * actualCanvasSize[1] / designCanvasSize[1]};
                float[] exSize = {(layerData.getSize()[0] * actualCanvasSize[0]) / designCanvasSize[0], (layerData.getSize()[1] * actualCanvasSize[1]) / designCanvasSize[1]};
                float[] vertexCoordinate = FrameResManager.computeVertexCoordinates(center, exSize, layerData.getAngle(), actualCanvasSize);
                int blendMode = layerData.getBlendMode();
                float opacity = layerData.getOpacity();
                ContentMode contentMode = layerData.getContentMode();
                // The pool is the manager's single lazily created instance, shared by all video
                // layers.
                Texture2DFramebufferPool texture2DFramebufferPool = (Texture2DFramebufferPool) manager.defaultAnchor.getValue();
                StringBuilder sb = new StringBuilder();
                sb.append(root);
                sb.append('/');
                frameLayer = new VideoFrame(id, vertexCoordinate, blendMode, opacity, contentMode, texture2DFramebufferPool, sb.append(layerData.getVideoName()).toString());
            } else if (layer instanceof CameraFrameRenderRecordDurationLayer) {
                CameraFrameRenderRecordDurationLayer layerData = (CameraFrameRenderRecordDurationLayer) layer;
                StringBuilder sb = new StringBuilder();
                sb.append(root);
                sb.append('/');
                String fontPath = sb.append(layerData.getFontName()).toString();
                int alignment = layerData.getAlignment();
                RectF margins = new RectF(layerData.getLeftMargin(), layerData.getTopMargin(), layerData.getRightMargin(), layerData.getBottomMargin());
                float[] scale = new float[2];
                scale[0] = layerData.getWidthScale();
                scale[1] = layerData.getHeightScale();
                // Takes the same styling arguments as the text branch, but the last argument is
                // the layer's format instead of localizable text.
                frameLayer = new TimeTextFrame(id, layerData.getBlendMode(), layerData.getOpacity(), layerData.getContentMode(), fontPath, margins, scale, layerData.getAngle(), alignment, layerData.getForegroundColor(), layerData.getFontSize(), layerData.getStrokeColor(), layerData.getStrokeWidth(), layerData.getStrokeColorOpacity(), layerData.getShadowColor(), layerData.getShadowBlurRadius(), layerData.getShadowOpacity(), layerData.getShadowDx(), layerData.getShadowDy(), designCanvasSize, actualCanvasSize, layerData.getLetterSpacing(), layerData.getFormat());
            } else if (layer instanceof CameraFrameRenderTimeStampLayer) {
                CameraFrameRenderTimeStampLayer layerData = (CameraFrameRenderTimeStampLayer) layer;
                StringBuilder sb = new StringBuilder();
                sb.append(root);
                sb.append('/');
                String fontPath = sb.append(layerData.getFontName()).toString();
                int alignment = layerData.getAlignment();
                RectF margins = new RectF(layerData.getLeftMargin(), layerData.getTopMargin(), layerData.getRightMargin(), layerData.getBottomMargin());
                float[] scale = new float[2];
                scale[0] = layerData.getWidthScale();
                scale[1] = layerData.getHeightScale();
                // Same argument shape as the record-duration branch, ending with the time-stamp
                // layer's format.
                frameLayer = new DateTextFrame(id, layerData.getBlendMode(), layerData.getOpacity(), layerData.getContentMode(), fontPath, margins, scale, layerData.getAngle(), alignment, layerData.getForegroundColor(), layerData.getFontSize(), layerData.getStrokeColor(), layerData.getStrokeWidth(), layerData.getStrokeColorOpacity(), layerData.getShadowColor(), layerData.getShadowBlurRadius(), layerData.getShadowOpacity(), layerData.getShadowDx(), layerData.getShadowDy(), designCanvasSize, actualCanvasSize, layerData.getLetterSpacing(), layerData.getFormat());
            } else if (layer instanceof CameraFrameRenderBorderLayer) {
                CameraFrameRenderBorderLayer layerData = (CameraFrameRenderBorderLayer) layer;
                // A border gets no vertex quad, only its color, margin and both canvas sizes.
                frameLayer = new BorderFrameLayer(id, layerData.getBlendMode(), layerData.getOpacity(), layerData.getContentMode(), layerData.getBorderColor(), layerData.getBorderMargin(), designCanvasSize, actualCanvasSize);
            } else if (layer instanceof CameraFrameRenderEmbedLayer) {
                CameraFrameRenderEmbedLayer layerData = (CameraFrameRenderEmbedLayer) layer;
                int blendMode = layerData.getBlendMode();
                float opacity = layerData.getOpacity();
                ContentMode contentMode = layerData.getContentMode();
                float angle = layerData.getAngle();
                float[] origin = layerData.getOrigin();
                float[] size = layerData.getSize();
                float[] imageSize = layerData.getImageSize();
                StringBuilder sb = new StringBuilder();
                sb.append(root);
                sb.append('/');
                // The embed branch passes angle, origin, size and image size in design units
                // without scaling, and without either canvas size.
                frameLayer = new ImageFrameLayer(id, blendMode, opacity, contentMode, angle, origin, size, imageSize, sb.append(layerData.getImageName()).toString());
            } else {
                // An unhandled layer type gives null, the same result as a layer whose minVersion
                // is too high, so callers must handle null either way.
                frameLayer = null;
            }
        }
        return frameLayer;
    }

    /**
     * The special-effect counterpart of createRes: the target must be a SpecialEffectManager.
     * Returns null for squeeze layers, which need no source.
     */
    public final SpecialEffectSource createSource(String root, SpecialEffectRenderLayer layer, String id, float[] designCanvasSize, float[] actualCanvasSize) {
        // A null layer matches neither branch and returns null; a null target fails only when a
        // branch reads one of its lazy caches.
        SpecialEffectManager manager = (SpecialEffectManager) this.target;
        if (layer instanceof SpecialEffectRenderSequenceFrameLayer) {
            SpecialEffectRenderSequenceFrameLayer layerData = (SpecialEffectRenderSequenceFrameLayer) layer;
            // Same design-to-actual scaling as createRes, but the quad comes from
            // SpecialEffectManager.computeVertexCoordinates.
            float[] center = {((layerData.getSize()[0] * 0.5f) + layerData.getOrigin()[0]) * actualCanvasSize[0] / designCanvasSize[0], ((layerData.getSize()[1] * 0.5f) + layerData.getOrigin()[1]) * actualCanvasSize[1] / designCanvasSize[1]};
            float[] exSize = {(layerData.getSize()[0] * actualCanvasSize[0]) / designCanvasSize[0], (layerData.getSize()[1] * actualCanvasSize[1]) / designCanvasSize[1]};
            float[] vertexCoordinate = SpecialEffectManager.computeVertexCoordinates(center, exSize, layerData.getAngle(), actualCanvasSize);
            // A random layer plays the name picked by updateRandomEffect, otherwise the first one.
            String nameFormat = layerData.getRandom() ? layerData.getSelectPath() : layerData.getNameFormat().get(0);
            // The count is chosen by the same test as the name, so a path and its frame count
            // always come from the same choice. For a non-random layer, both lists need at least
            // one entry or get(0) throws.
            int totalCount = layerData.getRandom() ? layerData.getSelectTotalCount() : layerData.getTotalCount().get(0);
            // Every sequence effect built for one manager shares the BitmapCache behind
            // frameCache.
            return new ImageSequenceEffect(id, vertexCoordinate, layerData.getBlendMode(), layerData.getOpacity(), layerData.getContentMode(), root + '/' + nameFormat, totalCount, (BitmapCache) manager.frameCache.getValue());
        } else if (layer instanceof SpecialEffectRenderVideoLayer) {
            SpecialEffectRenderVideoLayer layerData = (SpecialEffectRenderVideoLayer) layer;
            float[] center = {((layerData.getSize()[0] * 0.5f) + layerData.getOrigin()[0]) * actualCanvasSize[0] / designCanvasSize[0], ((layerData.getSize()[1] * 0.5f) + layerData.getOrigin()[1]) * actualCanvasSize[1] / designCanvasSize[1]};
            float[] exSize = {(layerData.getSize()[0] * actualCanvasSize[0]) / designCanvasSize[0], (layerData.getSize()[1] * actualCanvasSize[1]) / designCanvasSize[1]};
            float[] vertexCoordinate = SpecialEffectManager.computeVertexCoordinates(center, exSize, layerData.getAngle(), actualCanvasSize);
            // Video effects share the framebuffer pool behind vertexCache, built on its first
            // getValue.
            return new VideoSpecialEffect(id, vertexCoordinate, layerData.getBlendMode(), layerData.getOpacity(), layerData.getContentMode(), (Texture2DFramebufferPool) manager.vertexCache.getValue(), root + '/' + layerData.getVideoName());
        }
        return null;
    }
}
