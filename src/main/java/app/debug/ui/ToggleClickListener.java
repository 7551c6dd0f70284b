/*
 * Handles a tap on a debug option row: it flips the active flag of the bound item, redraws the
 * affected rows and, when recording is enabled, queues a task on the executor of
 * DebugHolder.recorder. The kind value decides which casts must hold: kind 0 needs an
 * EventOptionViewHolder with a VersionEvent, and any other kind needs a VersionOptionViewHolder
 * with a VersionRecord. Each submit happens while holding the recorder's monitor, so other code
 * that locks the same recorder cannot run between the recordingEnabled check and the execute call.
 */
package app.debug.ui;

import android.support.v4.media.FeedbackDebugTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.gautil.debug.DebugHolder;
import com.prilaren.gautil.debug.DebugRecorder;
import com.prilaren.gautil.debug.EventUpdateTask;
import com.prilaren.gautil.debug.bean.VersionEvent;
import com.prilaren.gautil.debug.bean.VersionRecord;

import java.util.List;

import com.prilaren.gautil.debug.adapter.VersionRowRef;

public final class ToggleClickListener implements View.OnClickListener {

    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final Object item;
    /**
     * Adapter position captured at bind time; it is the index passed to notifyItemChanged, so it
     * must still match the bound item when the tap arrives.
     */
    public final int position;

    public ToggleClickListener(RecyclerView.ViewHolder holder, Object item, int position, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // kind为0时切换事件，否则切换版本
        if (kind == 0) {
            final VersionEvent event = (VersionEvent) item;
            event.active = !event.active;
            ((EventOptionViewHolder) holder).adapter
                    .notifyItemChanged(position);

            // The event adapter's clickListener links back to the parent version row; when none is
            // set, the tap only flips the flag and redraws the row.
            VersionRowRef clickListener = ((EventOptionViewHolder) holder).adapter.clickListener;
            if (clickListener != null) {
                if (((VersionOptionViewHolder) clickListener.viewHolder).adapter.clickListener != null) {
                    VersionRecord version = (VersionRecord) clickListener.record;
                    // Mode 0 is sent only when both the parent version and the event are now
                    // active; any other combination, such as an active version with a
                    // just-deactivated event, sends mode 1.
                    if (version.active && event.active) {
                        // 当前版本以及事件都active时
                        DebugRecorder recorder = DebugHolder.recorder;
                        synchronized (recorder) {
                            if (recorder.recordingEnabled) {
                                recorder.executor.execute(new EventUpdateTask(recorder, event, 0));
                            }
                        }
                    } else {
                        // 其他情况
                        DebugRecorder recorder = DebugHolder.recorder;
                        synchronized (recorder) {
                            if (event != null && recorder.recordingEnabled) {
                                recorder.executor.execute(new EventUpdateTask(recorder, event, 1));
                            }
                        }
                    }
                }
            }
        } else {
            final VersionRecord version = (VersionRecord) item;
            // Passes the inverted flag to activeEvents. Both the version row and the whole nested
            // event list are then redrawn, because that nested list shows this version's events.
            version.activeEvents(!version.active);
            ((VersionOptionViewHolder) holder).adapter.notifyItemChanged(position);
            ((VersionOptionViewHolder) holder).eventAdapter.notifyDataSetChanged();

            if (((VersionOptionViewHolder) holder).adapter.clickListener != null) {
                final VersionRecord record = (VersionRecord) item;
                // active is read after activeEvents, so it reflects the new state: task 18 gets
                // the list from getActiveEvents, task 19 gets only the version name, and a null
                // list or name skips the submit.
                if (record.active) {
                    // active时
                    DebugRecorder recorder = DebugHolder.recorder;
                    List<VersionEvent> activeEvents = record.getActiveEvents();
                    synchronized (recorder) {
                        if (activeEvents != null && recorder.recordingEnabled) {
                            recorder.executor.execute(new FeedbackDebugTask(18, recorder, activeEvents));
                        }
                    }
                } else {
                    // 取消active时
                    DebugRecorder recorder = DebugHolder.recorder;
                    String versionName = record.version;
                    synchronized (recorder) {
                        if (versionName != null && recorder.recordingEnabled) {
                            recorder.executor.execute(new FeedbackDebugTask(19, recorder, versionName));
                        }
                    }
                }
            }
        }
    }
}
