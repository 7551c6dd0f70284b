/*
 * Draws rule-of-thirds guide lines across the full size of the view, two vertical and two
 * horizontal, in white, using a stroke width taken from AppUtils.toRoundedInt(0.57).
 */
package com.prilaren.camcorder.camerakit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import com.prilaren.utils.AppUtils;

public final class GridOverlayView extends View {
    public final Paint paint;

    public GridOverlayView(Context context) {
        super(context, null, 0);
        Paint paint = new Paint();
        paint.setStrokeWidth(AppUtils.toRoundedInt(0.57d));
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
        paint.setColor(-1);
        this.paint = paint;
    }

    // Draws a 3x3 grid: two vertical and two horizontal lines.
    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Multiplying by 1.0f makes the division floating point, so thirds of sizes that are not
        // divisible by 3 are not truncated.
        float width = getWidth() * 1.0f;
        // Example: a 900 by 600 view gives columnWidth 300 and rowHeight 200, so lines fall at x =
        // 300 and 600 and at y = 200 and 400; the outer edges are not drawn because both loops
        // stop before 3.
        float columnWidth = width / 3;
        float rowHeight = (getHeight() * 1.0f) / 3;
        int column = 1;
        while (column < 3) {
            float x = column * columnWidth;
            canvas.drawLine(x, 0.0f, x, getHeight(), this.paint);
            column++;
        }
        int row = 1;
        while (row < 3) {
            float y = row * rowHeight;
            canvas.drawLine(0.0f, y, getWidth(), y, this.paint);
            row++;
        }
    }
}
