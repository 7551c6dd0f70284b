/*
 * Turns a drag and pinch on the crop preview into a new crop rectangle in the view model. The drag
 * offset is converted from preview units to crop units, and the result is written back with
 * `setCropRect`.
 */
package com.prilaren.camcorder.edit.fragment;

import android.graphics.RectF;

import com.prilaren.camcorder.edit.CropCallback;
import com.prilaren.camcorder.edit.vm.EditVM;

public final class EditCropDragListener implements CropCallback {
    public final EditCropFragment fragment;

    public EditCropDragListener(EditCropFragment editCropFragment) {
        this.fragment = editCropFragment;
    }

    /** Moves the crop rect by the drag offset relative to the preview size, then scales it about its centre. */
    @Override
    public final void onDragZoom(float scale, float dx, float dy) {
        EditCropFragment editCropFragment = this.fragment;
        // Copied so that the `offset` call below does not change the rectangle held by the flow.
        RectF rectF = new RectF(editCropFragment.editVM.getValue().cropRectFlow.getValue());
        RectF previewRect = editCropFragment.editVM.getValue().previewCropFlow.getValue();
        // Example: crop width 200, preview width 400 and dx 10 move the rectangle by 5.
        rectF.offset((rectF.width() / previewRect.width()) * dx, (rectF.height() / previewRect.height()) * dy);
        // A scale above 1 shrinks the rectangle, which zooms in; for example, width 200 at scale 2
        // becomes 100.
        float width = rectF.width() / scale;
        float height = rectF.height() / scale;
        EditVM editVM = editCropFragment.editVM.getValue();
        editVM.setCropRect(new RectF(rectF.centerX() - (width * 0.5f), rectF.centerY() - (height * 0.5f), rectF.centerX() + (width * 0.5f), rectF.centerY() + (height * 0.5f)), true);
    }
}
