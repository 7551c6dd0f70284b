/*
 * Binds a list of crash records into RecyclerView rows. Each row shows the last crash time, the
 * crash count and a resolved checkbox, plus a name and stack trace taken from either the exception
 * part or the ANR part, depending on the record's type. Resolved records get a strike-through on
 * both text views. Click listeners are rebuilt on every bind: one covers the time, name and
 * content area, and a separate one covers the checkbox.
 */
package com.prilaren.debug.crash.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.crashlog.CrashLogClickListener;
import app.crashlog.CrashLogListener;
import app.crashlog.CrashLogViewHolder;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.debug.crash.bean.AnrLog;
import com.prilaren.debug.crash.bean.CrashLog;
import com.prilaren.debug.crash.bean.ExceptionLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrashLogAdapter extends RecyclerView.Adapter {
    public CrashLogListener listener;
    /**
     * The pattern drops the year and seconds, so a crash at 14:05 on the 3rd of March shows as
     * 03-03 14:05 in the default locale and time zone.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public List logs;

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the list shows no rows until logs is assigned.
        return logs == null ? 0 : logs.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CrashLogViewHolder crashLogViewHolder = (CrashLogViewHolder) holder;
        // The list is raw, so each element must be a CrashLog or this cast throws.
        CrashLog log = (CrashLog) logs.get(position);

        String date = dateFormat.format(new Date(log.lastCrashTime));
        crashLogViewHolder.timeText.setText(date);

        // The count is turned into a String because setText with an int would be read as a
        // resource id.
        String countInfo = log.crashCount + "";
        crashLogViewHolder.countText.setText(countInfo);

        boolean resolved = log.resolved;
        crashLogViewHolder.resolveCheckBox.setChecked(resolved);

        // type 0 is an exception, anything else an ANR
        if (log.type == 0) {
            ExceptionLog exception = log.exception;
            // A missing exception part sets empty text, so a recycled row cannot keep a previous
            // record's name.
            crashLogViewHolder.exceptionNameText.setText(exception != null ? exception.exceptionClass : "");
            crashLogViewHolder.exceptionTraceText.setText(exception != null ? exception.getStackTraceContent() : "");
        } else {
            AnrLog anr = log.anr;
            crashLogViewHolder.exceptionNameText.setText(anr != null ? anr.activity : "");
            crashLogViewHolder.exceptionTraceText.setText(anr != null ? anr.getStackTraceContent() : "");
        }

        // resolved entries are shown struck through
        int nameFlags = crashLogViewHolder.exceptionNameText.getPaintFlags();
        crashLogViewHolder.exceptionNameText.setPaintFlags(log.resolved ? nameFlags | Paint.STRIKE_THRU_TEXT_FLAG : nameFlags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Clearing the flag removes any strike-through left over from a recycled resolved row.
        int traceFlags = crashLogViewHolder.exceptionTraceText.getPaintFlags();
        crashLogViewHolder.exceptionTraceText.setPaintFlags(!log.resolved ? traceFlags & ~Paint.STRIKE_THRU_TEXT_FLAG : traceFlags | Paint.STRIKE_THRU_TEXT_FLAG);

        // The listener is built anew on each bind so it carries the current position and record
        // after the row is recycled.
        CrashLogClickListener clickListener = new CrashLogClickListener(crashLogViewHolder, position, log);
        crashLogViewHolder.timeText.setOnClickListener(clickListener);
        crashLogViewHolder.exceptionNameText.setOnClickListener(clickListener);
        crashLogViewHolder.contentLayout.setOnClickListener(clickListener);

        // The checkbox uses the other constructor, which takes the record before the position.
        crashLogViewHolder.resolveCheckBox.setOnClickListener(new CrashLogClickListener(crashLogViewHolder, log, position));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_crash_log, viewGroup,
                false);
        // The holder receives this adapter along with the inflated row view.
        return new CrashLogViewHolder(this, view);
    }
}
