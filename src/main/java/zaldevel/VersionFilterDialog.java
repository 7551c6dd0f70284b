/*
 * Shows a dialog with a RecyclerView that users pick versions from. onCreate inflates the layout,
 * wires the OK button and a VersionFilterAdapter, then queues a SortTask whose list returns
 * through ListResultCallback on the owner activity's UI thread. The OK handler reads
 * selectedVersions and selectionListener, dismisses the dialog and, when a listener is set, sends
 * the selection off as a query.
 */
package zaldevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.DebugHolder;
import com.prilaren.gautil.debug.DebugRecorder;
import com.prilaren.gautil.debug.SortTask;
import com.prilaren.gautil.debug.adapter.VersionFilterAdapter;

import java.util.List;

import insets.InsetsListener;
import selection.SelectionListener;

/**
 * Debug 事件版本筛选弹窗，准备回调监听器和适配器
 */
public final class VersionFilterDialog extends Dialog {

    public static final int DEFAULT_FLAG = 0;

    public List selectedVersions;

    public SelectionListener selectionListener;

    public View rootView;
    public RecyclerView versionList;
    public VersionFilterAdapter adapter;

    public VersionFilterDialog(Context context) {
        super(context, R.style.Dialog);
        // The context must be an Activity, or the cast throws; ListResultCallback later posts
        // results to this owner activity and drops them if it is absent.
        setOwnerActivity((Activity) context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_version_filter);

        View teleView;

        teleView = findViewById(R.id.btn_ok);
        // Kind 3 falls into ActionClickListener's default branch, the one that confirms this
        // dialog.
        View.OnClickListener btnListener = new ActionClickListener(this, 3);
        teleView.setOnClickListener(btnListener);

        VersionFilterAdapter tele = new VersionFilterAdapter();
        adapter = tele;

        VersionFilterDialog self = this;

        rootView = findViewById(R.id.dialog_root_view);

        // setup version selection list
        versionList = (RecyclerView) findViewById(R.id.rv_versions);
        versionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter.clickListener = new SelectionListener(self);
        versionList.setAdapter(adapter);

        // 异步加载列表数据
        DebugRecorder debugRecorder = DebugHolder.recorder;
        // The list is filled asynchronously and starts empty; kind 4 routes the result through
        // ListResultCallback's default branch to the owner activity.
        debugRecorder.executor.execute(new SortTask(
                debugRecorder,
                new ListResultCallback(self, 4),
                0));

        // On API 35 and above, the light status bar flag is ORed into the existing flags and an
        // insets listener is attached to rootView, which must already be assigned above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            ViewCompat.setOnApplyWindowInsetsListener(this.rootView, new InsetsListener(7));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

}
