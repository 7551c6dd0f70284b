/*
 * Debug screen for browsing recorded crash and ANR logs, with a back control and four tabs:
 * unresolved and resolved crashes, and unresolved and resolved ANRs. Tab colors follow only each
 * tab's selected state. It keeps one CrashLogAdapter for crash entries and another for ANR
 * entries, each with its own item listener. onCreate opens on the unresolved-crash tab and starts
 * that query at once.
 */
package com.prilaren.debug.crash.acitivity;

import insets.InsetsListener;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.debug.crash.CrashRecorder;
import com.prilaren.debug.crash.adapter.CrashLogAdapter;


public class CrashBrowseActivity extends AppCompatActivity {
    public static final int DEFAULT_TAB = 0;

    public View rootView;
    public CrashLogAdapter crashLogAdapter;
    public CrashLogAdapter anrLogAdapter;

    public RecyclerView recyclerView;
    public TextView unresolvedTab;
    public TextView resolvedTab;
    public TextView anrUnresolvedTab;
    public TextView anrResolvedTab;

    public LoadingDialog dialog;

    /**
     * Clears the selection on all four tabs but does not repaint, so updateTabColors has to run
     * afterwards for the colors to match.
     */
    public static void resetTabs(CrashBrowseActivity crashBrowseActivity) {
        crashBrowseActivity.unresolvedTab.setSelected(false);
        crashBrowseActivity.resolvedTab.setSelected(false);
        crashBrowseActivity.anrUnresolvedTab.setSelected(false);
        crashBrowseActivity.anrResolvedTab.setSelected(false);
    }

    public final void updateTabColors() {
        this.resolvedTab.setTextColor(this.resolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        this.unresolvedTab.setTextColor(this.unresolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        this.anrResolvedTab.setTextColor(this.anrResolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        this.anrUnresolvedTab.setTextColor(this.anrUnresolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
    }

    public final void loadCrashLogs() {
        // Asks for unresolved entries of type 0 (resolved=false, crash=true), matching the tab
        // selected at start. The callback is run on the recorder's executor thread rather than the
        // main thread.
        CrashRecorder.getInstance().queryRecords(
                new CrashLogsCallback(this, 1),
                false,
                true
        );
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_crash_browse);
        this.rootView = findViewById(R.id.root_view);
        this.recyclerView = findViewById(R.id.rv_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The back control and each tab get their own TabClickListener instance, each with a
        // distinct code from 0 to 4.
        this.findViewById(R.id.tv_back).setOnClickListener(new TabClickListener(this, 0));
        this.unresolvedTab = this.findViewById(R.id.tv_unresolved);
        this.unresolvedTab.setSelected(true);
        this.unresolvedTab.setOnClickListener(new TabClickListener(this, 1));
        this.resolvedTab = this.findViewById(R.id.tv_resolved);
        this.resolvedTab.setSelected(false);
        this.resolvedTab.setOnClickListener(new TabClickListener(this, 2));
        this.anrUnresolvedTab = this.findViewById(R.id.tv_anr_unresolved);
        this.anrUnresolvedTab.setSelected(false);
        this.anrUnresolvedTab.setOnClickListener(new TabClickListener(this, 3));
        this.anrResolvedTab = this.findViewById(R.id.tv_anr_resolved);
        this.anrResolvedTab.setSelected(false);
        this.anrResolvedTab.setOnClickListener(new TabClickListener(this, 4));
        updateTabColors();

        // init first tab
        this.crashLogAdapter = new CrashLogAdapter();
        // The query runs asynchronously, so the item listener set below is attached after the
        // request is already queued.
        loadCrashLogs();

        crashLogAdapter.listener = new CrashLogItemListener(this);

        this.anrLogAdapter = new CrashLogAdapter();
        anrLogAdapter.listener = new AnrLogItemListener(this);

        // From Android 15 (API 35), apps targeting it are drawn edge to edge. Here the status bar
        // gets dark icons and the root view handles window insets.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener(1));
        }
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing is dismissed before the activity goes away, and the field is
        // cleared so it holds no reference.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        super.onDestroy();
    }
}
