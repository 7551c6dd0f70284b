/*
 * Handles the event selection screen's buttons, choosing the action by kind: go back, toggle event
 * recording, toggle the floating display, open the version filter dialog, or search by keyword.
 * Recording changes are queued on the debug recorder's executor as an ActivateTask. The recorder
 * flags and switch views, however, are updated at once on the click. Search and toggle results
 * come back through ListResultCallback kind 3 and ReloadResultCallback, which update this activity
 * on its UI thread.
 */
package zaldevel;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.media.DebugRecordTask;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.prilaren.gautil.debug.ActivateTask;
import com.prilaren.gautil.debug.DebugHolder;
import com.prilaren.gautil.debug.DebugRecorder;
import com.prilaren.gautil.debug.activity.EventSelectActivity;
import com.prilaren.gautil.debug.service.FloatViewService;

import java.lang.ref.WeakReference;

/**
 * 事件选择页按钮的点击处理: 悬浮窗权限、事件记录开关、筛选与搜索
 */
public final class SelectActivityClickListener implements View.OnClickListener {

    public final EventSelectActivity activity;
    public final int kind;

    public SelectActivityClickListener(EventSelectActivity owner, int kind) {
        this.kind = kind;
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                activity.onBackPressed();
                break;

            case 1:
                Context context = activity;
                boolean ok = false;
                // Below API 27 only Settings.canDrawOverlays is consulted; from API 27 on, the
                // system_alert_window app op is also checked, and a missing AppOpsManager leaves
                // ok false.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    ok = Settings.canDrawOverlays(context);
                } else {
                    Object service = context.getSystemService(Context.APP_OPS_SERVICE);
                    AppOpsManager manager;
                    if (service instanceof AppOpsManager) {
                        manager = (AppOpsManager) service;
                    } else {
                        manager = null;
                    }
                    if (manager != null) {
                        String overlay = "android:system_alert_window";
                        int mode = manager.checkOpNoThrow(
                                overlay,
                                Process.myUid(),
                                context.getPackageName());
                        // Any one of the three conditions is enough, so an app op mode of allowed
                        // or ignored passes even when canDrawOverlays is false.
                        ok = Settings.canDrawOverlays(context)
                        || mode == AppOpsManager.MODE_ALLOWED
                        || mode == AppOpsManager.MODE_IGNORED;
                    }
                }
                // Without the permission nothing is toggled; the click only requests it, with
                // request code 0.
                if (!ok) {
                    EventSelectActivity activity = this.activity;
                    String request = Manifest.permission.SYSTEM_ALERT_WINDOW;
                    ActivityCompat.requestPermissions(activity, new String[] {request}, 0);
                } else {
                    boolean next = !activity.debugSwitchState.isSelected();
                    if (next) {
                        DebugRecorder recorder = DebugHolder.recorder;
                        ReloadResultCallback res = new ReloadResultCallback(this, 0);
                        // The callback is passed as a WeakReference; enabling uses task mode 1
                        // with callback kind 0, and disabling uses mode 0 with kind 1.
                        recorder.executor.execute(new ActivateTask(recorder, new WeakReference<>(res), 1));

                    } else {
                        DebugRecorder recorder = DebugHolder.recorder;
                        ReloadResultCallback res = new ReloadResultCallback(this, 1);
                        recorder.executor.execute(new ActivateTask(recorder, new WeakReference<>(res), 0));
                    }
                    // DebugRecorder 标识是否启用
                    DebugHolder.recorder.recordingEnabled = next;
                    // 更新记录状态标识
                    activity.debugSwitchState.setSelected(next);
                    activity.updateStateColors();

                    // 如果悬浮窗状态和记录一致不需要切换
                    if (next != activity.newestEventState.isSelected()) {
                        activity.newestEventState.callOnClick();
                    }

                    // 发送停止通知并关闭悬浮窗
                    Context sender = activity;
                    Intent intent = new Intent();
                    intent.setAction("action_float_service_op");
                    intent.putExtra("stop", true);
                    // The stop broadcast goes out on every toggle, so when enabling, the running
                    // window is told to stop before the service is started again.
                    sender.sendBroadcast(intent);
                    // 如果启用则重新启动悬浮窗
                    if (next) {
                        // 启动悬浮窗服务
                        Context b = activity;
                        b.startService(new Intent(b, FloatViewService.class));
                    }
                }
                break;

            case 2:
                // Switching the display off first calls broadcastDisplay, then clears
                // floatEnabled; switching it on skips that call.
                boolean value = !activity.newestEventState.isSelected();
                DebugRecorder recorder = DebugHolder.recorder;
                // OFF
                if (!value) {
                    recorder.broadcastDisplay("");
                }
                // 标识悬浮窗是否启用
                recorder.floatEnabled = value;

                activity.newestEventState.setSelected(value);
                activity.updateStateColors();
                break;

            case 3:
                activity.filterDialog.show();
                break;

            default:
                String text = activity.keywordInput.getText().toString();
                DebugRecorder debug = DebugHolder.recorder;
                // The keyword is sent as typed to a DebugRecordTask with code 7, and the resulting
                // list comes back to this activity through ListResultCallback kind 3.
                debug.executor.execute(new DebugRecordTask(
                        debug,
                        7,
                        text,
                        new ListResultCallback(this, 3)));
                break;
        }
    }

}
