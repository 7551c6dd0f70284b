/*
 * Only holds the final GlPreviewController reference passed to its constructor.
 */
package com.prilaren.camcorder.edit.controller;

public final class EditStateHolder {
    public final GlPreviewController owner;

    public EditStateHolder(GlPreviewController owner) {
        super();
        this.owner = owner;
    }
}
