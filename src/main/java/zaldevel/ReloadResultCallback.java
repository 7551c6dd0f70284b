/*
 * Serves as the completion callback for the recording toggle and ignores the result. It posts a
 * NotifyAdapterRunnable of the same kind (0 after enabling, 1 after disabling) to the owner
 * listener's activity UI thread.
 */
package zaldevel;

import com.prilaren.gautil.debug.ResultCallback;

/**
 * 事件记录开关切换完成后的回调, 转到主线程刷新列表
 */
public final class ReloadResultCallback implements ResultCallback {

    public final SelectActivityClickListener owner;
    public final int kind;

    public ReloadResultCallback(SelectActivityClickListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0:
                owner.activity.runOnUiThread(new NotifyAdapterRunnable(this, 0));
                break;

            default:
                owner.activity.runOnUiThread(new NotifyAdapterRunnable(this, 1));
                break;
        }
    }

}
