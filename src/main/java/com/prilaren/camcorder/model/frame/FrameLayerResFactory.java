package com.prilaren.camcorder.model.frame;

import com.prilaren.camcorder.frame.FrameLayer;

/**
 * Builds the drawable resource of one frame-template layer for a canvas: the layer's design sizes
 * are scaled from designCanvasSize to actualCanvasSize. Returns null when the layer is not
 * supported.
 */
public interface FrameLayerResFactory {
    FrameLayer createRes(String root, CameraFrameRenderLayer layer, String id, float[] designCanvasSize, float[] actualCanvasSize);
}
