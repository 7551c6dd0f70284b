/*
 * Builds a floating overlay window when the service is created and removes it when the service is
 * destroyed. onCreate fills the shared FloatWindow singleton with this service, the window
 * manager, the root layout and its layout params, then stacks a square title view above a wrapping
 * subtitle view, hands touches to the singleton's touchListener, and registers opReceiver for
 * "action_float_service_op". onDestroy undoes these steps in turn, so each onCreate needs a
 * matching onDestroy before the next one.
 */
package com.prilaren.gautil.debug.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.manager.FloatServiceOpReceiver;
import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.utils.AppUtils;

import zaldevel.FloatWindow;

public class FloatViewService extends Service {

    /**
     * Built along with the service so that the receiver registered in onCreate is the same object
     * unregistered in onDestroy.
     */
    public final FloatServiceOpReceiver opReceiver = new FloatServiceOpReceiver(this, 2);


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("FloatViewService", "onCreate: ");
        FloatWindow floatWindow = FloatWindow.getInstance();
        floatWindow.service = this;
        floatWindow.windowManager = (WindowManager) AppUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // Reads the screen size in pixels once; it sets both the vertical offset and the
        // subtitle's maximum width below.
        floatWindow.windowManager.getDefaultDisplay().getSize(point);
        floatWindow.rootView = new LinearLayout(AppUtils.getContext());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        floatWindow.layoutParams = params;
        // From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY, and older versions use
        // TYPE_PHONE; either type needs the draw-over-other-apps permission, or addView fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // A non-focusable window lets key input go to whatever is underneath, so the overlay does
        // not take the keyboard or back key.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        // With CENTER gravity, x and y are offsets from the screen centre; on a 2000 px tall
        // screen y is 800, putting the window 800 px below centre.
        params.y = (int) (point.y * 0.4F);
        params.gravity = Gravity.CENTER;
        floatWindow.rootView.setGravity(Gravity.CENTER);
        floatWindow.rootView.setOrientation(LinearLayout.VERTICAL);
        floatWindow.windowManager.addView(floatWindow.rootView, floatWindow.layoutParams);

        floatWindow.titleView = new TextView(AppUtils.getContext());
        floatWindow.titleView.setText("Data");
        floatWindow.titleView.setBackground(AppUtils.getContext().getResources().getDrawable(R.drawable.shape_event_float_bg));
        floatWindow.titleView.setTextColor(Color.BLACK);
        floatWindow.titleView.setGravity(Gravity.CENTER);
        // The title is a fixed square, 70 dp on each side, converted to pixels by
        // FloatWindow.dpToPx.
        LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(FloatWindow.dpToPx(70.0F), FloatWindow.dpToPx(70.0F));
        floatWindow.rootView.addView(floatWindow.titleView, dataParams);

        floatWindow.subtitleView = new TextView(AppUtils.getContext());
        floatWindow.subtitleView.setBackgroundColor(Color.parseColor("#FFEB3B"));
        floatWindow.subtitleView.setTextColor(Color.BLACK);
        floatWindow.subtitleView.setGravity(Gravity.CENTER);
        // Caps the subtitle at 60% of the screen width, for example 648 px on a 1080 px screen, so
        // long text wraps instead of widening the window.
        floatWindow.subtitleView.setMaxWidth((int) (point.x * 0.6F));
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        floatWindow.rootView.addView(floatWindow.subtitleView, infoParams);
        // Touch handling lives in the singleton, which also holds the windowManager and
        // layoutParams set above.
        floatWindow.rootView.setOnTouchListener(floatWindow.touchListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_float_service_op");
        // The exported flag means broadcasts sent from outside the app are delivered to opReceiver
        // as well.
        ContextCompat.registerReceiver(this, opReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates to Service, whose default return asks the system to recreate the service if it
        // is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e("FloatViewService", "onDestroy: ");
        super.onDestroy();
        FloatWindow floatWindow = FloatWindow.getInstance();
        // The null checks cover fields that were never set, so removeView only runs on a window
        // that was added.
        ViewManager viewManager = floatWindow.windowManager;
        if (viewManager != null) {
            LinearLayout rootLayout = floatWindow.rootView;
            if (rootLayout != null) {
                viewManager.removeView(rootLayout);
            }
        }
        // Clears the static instance first, but the local reference still points at the old
        // object, so service is cleared on that object; later getInstance calls no longer return
        // it.
        FloatWindow.instance = null;
        floatWindow.service = null;
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onCreate having registered it.
        unregisterReceiver(opReceiver);
    }
}
