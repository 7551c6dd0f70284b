/*
 * Settings screen for event recording that mirrors two recorder flags, recordingEnabled and
 * floatEnabled, as selectable state views whose colors follow their selection. It lists versions
 * through a VersionOptionAdapter filled by a SortTask on the recorder's executor, and the filter
 * label opens a VersionFilterDialog. The adapter and the dialog each get a SelectionListener bound
 * to this activity, and the clickable views get SelectActivityClickListener instances built with
 * different integers. onDestroy dismisses a dialog that is still showing.
 */
package com.prilaren.gautil.debug.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.adapter.VersionOptionAdapter;
import com.prilaren.gautil.debug.SortTask;
import com.prilaren.gautil.debug.DebugHolder;
import com.prilaren.gautil.debug.DebugRecorder;

import selection.SelectionListener;

import zaldevel.ListResultCallback;
import zaldevel.SelectActivityClickListener;
import zaldevel.VersionFilterDialog;

import insets.InsetsListener;

public class EventSelectActivity extends AppCompatActivity {

    public View rootView;
    public TextView backView;
    public View debugSwitchState;
    public View newestEventState;
    public TextView filterView;
    public RecyclerView versionList;
    public EditText keywordInput;
    public Button searchButton;

    public VersionOptionAdapter versionAdapter;
    public VersionFilterDialog filterDialog;

    /**
     * Colors each state view from its isSelected flag, one color when selected and another
     * otherwise; anything that flips a selection has to call this again or the color goes stale.
     */
    public final void updateStateColors() {
        debugSwitchState.setBackgroundColor(
                debugSwitchState.isSelected() ? Color.parseColor("#06B106") : Color.parseColor("#838282")
        );
        newestEventState.setBackgroundColor(
                newestEventState.isSelected() ? Color.parseColor("#06B106") : Color.parseColor("#838282")
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_filter);
        rootView = findViewById(R.id.root_view);

        backView = findViewById(R.id.tv_back);
        debugSwitchState = findViewById(R.id.view_debug_switch_state);
        newestEventState = findViewById(R.id.view_newest_event_state);
        filterView = findViewById(R.id.tv_filter);
        versionList = findViewById(R.id.rv_versions);
        keywordInput = findViewById(R.id.et_keyword);
        searchButton = findViewById(R.id.btn_search);

        // Drops focus from the keyword field so the screen does not open with it focused.
        keywordInput.clearFocus();

        backView.setOnClickListener(new SelectActivityClickListener(this, 0));

        DebugRecorder recorder = DebugHolder.recorder;
        // Selection is seeded from the recorder before the colors are painted, so the first colors
        // match the recorder's flags.
        debugSwitchState.setSelected(recorder.recordingEnabled);
        debugSwitchState.setOnClickListener(new SelectActivityClickListener(this, 1));

        newestEventState.setSelected(recorder.floatEnabled);
        newestEventState.setOnClickListener(new SelectActivityClickListener(this, 2));

        updateStateColors();

        versionAdapter = new VersionOptionAdapter();
        versionList.setAdapter(versionAdapter);
        versionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) versionList.getItemAnimator();
        // Turning off change animations stops rows from cross-fading when a single item is rebound
        // through a change notification; the cast relies on the list using RecyclerView's default
        // animator.
        itemAnimator.setSupportsChangeAnimations(false);
        versionList.setAdapter(versionAdapter);
        versionAdapter.clickListener = new SelectionListener(this);

        ListResultCallback callback = new ListResultCallback(this, 1);
        recorder.executor.execute(new SortTask(recorder, callback, 0));

        // The dialog is built only if none exists yet, but the listener below is assigned either
        // way.
        if (filterDialog == null) {
            filterDialog = new VersionFilterDialog(this);
        }
        filterDialog.selectionListener = new SelectionListener(this);
        filterView.setOnClickListener(new SelectActivityClickListener(this, 3));
        searchButton.setOnClickListener(new SelectActivityClickListener(this, 4));

        // Android 15+: dark status bar icons and window insets handling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int sdkFlag = getWindow().getDecorView().getSystemUiVisibility();
            sdkFlag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(sdkFlag);

            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener(6));
        }
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing would outlive its activity's window, so it is dismissed before
        // the superclass tears the activity down.
        Dialog dialog = filterDialog;
        if (dialog != null && dialog.isShowing()) {
            filterDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A null or empty permissions array does nothing, and the request code is not consulted.
        if (permissions != null && permissions.length > 0) {
            // Only the first permission is checked, against the current grant state rather than
            // grantResults; when it is denied, a long toast about the floating-window permission
            // appears and the overlay permission settings screen opens.
            if (ContextCompat.checkSelfPermission(this, permissions[0])
                    == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "悬浮窗权限申请失败，请手动开启", Toast.LENGTH_LONG).show();
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
            }
        }
    }
}
