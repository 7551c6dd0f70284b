/*
 * Turns touches on the floating window into drags or taps, using the shared state kept in
 * FloatWindow. A down event records the raw pointer position and the press time. Each move shifts
 * the window's layout params by the pointer delta and re-lays out the root view. An up event that
 * was never marked as moved opens the event browser from the hosting service.
 */
package zaldevel;

import android.app.Service;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.prilaren.gautil.debug.activity.EventBrowseActivity;

/**
 * 管理悬浮窗 View 的触控拖拽与布局更新
 */
public final class DragTouchListener implements View.OnTouchListener {

    public final FloatWindow floatWindow;

    public DragTouchListener(FloatWindow owner) {
        this.floatWindow = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        FloatWindow app = this.floatWindow;
        switch (event.getAction()) {
            case 0:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would skew view-relative positions.
                app.lastX = (int) event.getRawX();
                app.lastY = (int) event.getRawY();
                app.moved = false;
                app.pressTime = System.currentTimeMillis();
                break;

            case 1:
                Service service = app.service;
                if (!app.moved && service != null) {
                    Intent intent = new Intent(service, EventBrowseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                    // Service context.
                    app.service.startActivity(intent);
                }
                break;

            case 2:
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();

                int gapX = currentX - app.lastX;
                int gapY = currentY - app.lastY;

                app.lastX = currentX;
                app.lastY = currentY;

                WindowManager.LayoutParams params = app.layoutParams;
                params.x += gapX;
                params.y += gapY;

                // After the window moves, moved is recomputed from the time since the press: moves
                // at 50 ms and 200 ms set it false and then true, so the later release opens
                // nothing.
                app.windowManager.updateViewLayout(app.rootView, params);
                // 拖动或点击行为区分: 按下后 120ms 内的移动仍视为点击
                app.moved = (System.currentTimeMillis() - app.pressTime <= 120) == false;
                break;

            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
