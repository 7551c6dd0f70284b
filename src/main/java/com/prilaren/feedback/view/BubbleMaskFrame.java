/*
 * Clips its children to a nine-patch bubble. Children are drawn into an offscreen layer, and the
 * bubble is then drawn over them with DST_IN. Only the children's pixels under the bubble's opaque
 * parts remain. The bubble starts at half the screen width by a quarter of the screen height, and
 * setRatio fits it inside that box. The view's tag picks which of two bubble images is used.
 */
package com.prilaren.feedback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velnoza.oldreel.dv.cn.R;

public class BubbleMaskFrame extends RelativeLayout {

    public Paint maskPaint;
    public Bitmap bubbleBitmap;

    public int bubbleWidth;
    public int bubbleHeight;

    public int halfWidth;
    public int quarterHeight;

    public BubbleMaskFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        halfWidth = metrics.widthPixels / 2;
        quarterHeight = metrics.heightPixels / 4;
        bubbleHeight = quarterHeight;
        bubbleWidth = halfWidth;

        BitmapFactory.Options options = new BitmapFactory.Options();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }
        // getTag() must already hold a String of an integer here. 0 picks the first bubble, any
        // other number picks the second, and a null or non-numeric tag throws.
        if (Integer.parseInt((String) getTag()) == 0) {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_bubble1, options);
        } else {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_bubble2, options);
        }

        Paint redPaint = new Paint();
        redPaint.setColor(Color.RED);
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The layer keeps DST_IN acting on the children alone; restore() composites the masked
        // result back onto the canvas.
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The bubble is anchored at the top-left corner and stretched to the current size.
        Rect rect = new Rect(0, 0, bubbleWidth, bubbleHeight);
        NinePatch ninePatch = new NinePatch(bubbleBitmap, bubbleBitmap.getNinePatchChunk(), null);
        ninePatch.draw(canvas, rect, maskPaint);
        canvas.restore();
    }

    /**
     * ratio is width over height. On a 1080x1920 screen the box is 540x480. Ratio 1.5 gives
     * 540x360, ratio 0.5 gives 240x480, and a ratio of 0 or below is taken as 1, giving 480x480.
     */
    public void setRatio(double ratio) {
        if (ratio <= 0) ratio = 1.0;
        if (ratio > 1) {
            bubbleWidth = halfWidth;
            bubbleHeight = (int) (bubbleWidth / ratio);
        } else {
            bubbleHeight = quarterHeight;
            bubbleWidth = (int) (bubbleHeight * ratio);
        }
        invalidate();
    }
}
