/*
 * Holds the floating window's views, layout params and drag state in one lazily created,
 * synchronized singleton. It shares this state with its DragTouchListener, which reads and writes
 * lastX, lastY, pressTime and moved. windowManager, layoutParams and rootView must be set before
 * the first move event arrives.
 */
package zaldevel;

import android.app.Service;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.utils.AppUtils;

/**
 * 悬浮窗的视图、布局参数与拖拽状态
 */
public final class FloatWindow {

    public static FloatWindow instance;

    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public LinearLayout rootView;
    public TextView titleView;
    public TextView subtitleView;
    public final DragTouchListener touchListener = new DragTouchListener(this);

    // 拖拽状态
    public int lastX;
    public int lastY;
    // 按下时间
    public long pressTime;
    public boolean moved;
    // 宿主服务
    public Service service;

    /**
     * dp 转 px
     */
    public static int dpToPx(float dp) {
        AppUtils.getApplication();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, giving 28 px.
        return (int) (dp * AppUtils.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 单例入口
     */
    public static synchronized FloatWindow getInstance() {
        if (instance == null) {
            instance = new FloatWindow();
        }
        return instance;
    }

}
