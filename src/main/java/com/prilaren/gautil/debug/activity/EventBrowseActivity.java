/*
 * Screen that lists recorded events: onCreate wires the back, settings and clear buttons and
 * attaches an EventRecordAdapter to a vertical RecyclerView. It then submits a SortTask to the
 * shared DebugHolder recorder's executor, passing a callback built from this activity, and calls
 * flush on the recorder afterwards. On API levels from VANILLA_ICE_CREAM up, it also adjusts the
 * status bar flags and installs an insets listener on the root view.
 */
package com.prilaren.gautil.debug.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.adapter.EventRecordAdapter;
import com.prilaren.gautil.debug.SortTask;
import com.prilaren.gautil.debug.DebugHolder;
import com.prilaren.gautil.debug.DebugRecorder;

import zaldevel.ActionClickListener;
import zaldevel.ListResultCallback;

import insets.InsetsListener;

public class EventBrowseActivity extends AppCompatActivity {

    public RecyclerView eventList;
    public EventRecordAdapter recordAdapter;

    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_browse);
        // Back and settings each get their own ActionClickListener, differing only in the integer
        // passed with this activity; the clear button below gets a third.
        findViewById(R.id.tv_back).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.tv_setting).setOnClickListener(new ActionClickListener(this, 1));

        rootView = findViewById(R.id.root_view);

        recordAdapter = new EventRecordAdapter();
        eventList = findViewById(R.id.rv_events);
        eventList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Declares that adapter changes never alter the list's own size, so RecyclerView can skip
        // re-measuring itself when items change.
        eventList.setHasFixedSize(true);
        eventList.setAdapter(recordAdapter);

        DebugRecorder recorder = DebugHolder.recorder;
        ListResultCallback callback = new ListResultCallback(this, 0);
        // The task receives the recorder itself plus the callback, so whatever it produces comes
        // back through the ListResultCallback made with this activity.
        recorder.executor.execute(new SortTask(recorder, callback, 1));
        findViewById(R.id.btn_clear).setOnClickListener(new ActionClickListener(this, 2));
        recorder.flush();

        // Android 15+: dark status bar icons and window insets handling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int sdkFlag = getWindow().getDecorView().getSystemUiVisibility();
            // OR keeps every flag already set on the decor view and only adds the light status bar
            // bit.
            sdkFlag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(sdkFlag);

            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener(5));
        }
    }

}
