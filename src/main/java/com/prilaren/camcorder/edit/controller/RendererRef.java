/*
 * Back-reference to a GlPreviewController, added to the render context's listeners in
 * attachSurface and removed in stopRenderer.
 */
package com.prilaren.camcorder.edit.controller;

public final class RendererRef {
    public final GlPreviewController owner;

    public RendererRef(GlPreviewController ref) {
        owner = ref;
    }
}
