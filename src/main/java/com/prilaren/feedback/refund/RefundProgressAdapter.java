/*
 * Fills each row of a refund list with one record's order number and the progress of that refund.
 * The row keeps a LinearLayout that holds progress rows from earlier binds. Binding removes those
 * rows, then walks the progress entries in order. The first entry sets the status text and colour,
 * the last entry supplies the time texts and icon, and each other entry is added as one or two
 * rows through RefundProgressHolder. Binding reads the Context that onCreateViewHolder stored,
 * through the holder's adapter reference, so a holder must come from this adapter.
 */
package com.prilaren.feedback.refund;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.feedback.refund.model.WechatRefundProgress;
import com.prilaren.feedback.refund.model.WechatRefundProgressDto;

import logstore.TypedHolder;
import feedback.ui.ResultCallback;
import app.refund.RefundProgressHolder;
import app.feedback2.RefundProgressViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RefundProgressAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<WechatRefundProgressDto> items;

    public ResultCallback listener;

    @Override
    public final int getItemCount() {
        // A null list shows no rows rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because onBindViewHolder reads its strings through vh.adapter.context, not
        // through the parent.
        context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.adlib_view_item_refund_progress, parent, false);

        return new RefundProgressViewHolder(this,rootView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RefundProgressViewHolder){
            RefundProgressViewHolder vh = (RefundProgressViewHolder)holder;
            WechatRefundProgressDto dto = items.get(position);
            // A null entry returns before any view is set.
            if (dto == null) return;
            WechatRefund refund = dto.refund;
            if (refund != null) {
                vh.orderNumText.setText(refund.wxorderNum);
            } else {
                vh.orderNumText.setText("");
            }
            List<WechatRefundProgress> progressList = dto.refundProgressList;
            LinearLayout container = vh.progressBar;
            // keep the two fixed children, remove the progress rows added before
            while (container.getChildCount() > 2) {
                // Removing at index 0 depends on the added progress rows sitting ahead of the two
                // fixed children.
                container.removeView(container.getChildAt(0));
            }
            // With no progress entries, the status and time are cleared and no rows are added.
            if (progressList == null || progressList.isEmpty()) {
                vh.checkStatusText.setText("");
                vh.waitCheckTimeText.setText("");
                vh.submitTimeText.setText("");
                return;
            }
            int rowIndex = 0;
            for (int i = 0; i < progressList.size(); i++) {
                WechatRefundProgress progress = progressList.get(i);
                // A null entry is skipped but still counts for i, so a null first entry sets no
                // status and a null last entry sets no times.
                if (progress == null) continue;
                RefundProgressAdapter adapter = vh.adapter;
                if (i == 0) {
                    TextView statusText = vh.checkStatusText;
                    if (progress.progressStatus == 0) {
                        statusText.setText(adapter.context.getString(R.string.adlib_text_wait_check_title));
                    } else if (progress.progressStatus == 1) {
                        statusText.setText(adapter.context.getString(R.string.adlib_text_refund_suc));
                        statusText.setTextColor(Color.parseColor("#10CB4E"));
                    } else {
                        String refuseText = adapter.context.getString(R.string.adlib_text_refuse_refund);
                        String shortText = progress.shortText;
                        // With no short text, the plain refuse string is shown in red.
                        if (TextUtils.isEmpty(shortText)) {
                            statusText.setText(refuseText);
                            statusText.setTextColor(Color.parseColor("#F92250"));
                        } else {
                            // only the part before the first '_' is shown
                            int index = shortText.indexOf("_");
                            if (index != -1) {
                                // For example "abc_def" becomes "abc"; a text without '_' is kept
                                // whole.
                                shortText = shortText.substring(0, index);
                            }
                            statusText.setText(shortText);
                            // The text is red only when the trimmed text equals the refuse string;
                            // any other text is grey.
                            if (TextUtils.equals(shortText, refuseText)) {
                                statusText.setTextColor(Color.parseColor("#F92250"));
                            } else {
                                statusText.setTextColor(Color.parseColor("#54576C"));
                            }
                        }
                    }
                }
                // The last entry adds no row. With three entries, i=0 sets the status and adds
                // rows, i=1 adds rows, and i=2 sets the times and the await icon. With one entry,
                // i=0 sets both the status and the times, adds no row and shows the now icon.
                if (i == progressList.size() - 1) {
                    // gmtCreate is read as epoch milliseconds and formatted in the device's
                    // default time zone.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(progress.gmtCreate));
                    vh.waitCheckTimeText.setText(time);
                    vh.submitTimeText.setText(time);
                    vh.checkIcon.setImageResource(progressList.size() > 1 ? R.drawable.feedback_icon_await
                            : R.drawable.feedback_icon_now);
                } else if (progress.progressStatus == 0) {
                    // A waiting entry adds two rows, so rowIndex moves on by two; the last
                    // argument marks the first entry.
                    new RefundProgressHolder(container, rowIndex++, adapter.context).bind(progress, true, false, null, i == 0);
                    new RefundProgressHolder(container, rowIndex++, adapter.context).bind(progress, false, false, null, false);
                } else if (progress.progressStatus == 1) {
                    new RefundProgressHolder(container, rowIndex++, adapter.context).bind(progress, false, false, null, i == 0);
                } else {
                    // Other statuses add one row carrying the holder, the refund and 20; the third
                    // argument is true only for the first entry.
                    new RefundProgressHolder(container, rowIndex++, adapter.context)
                            .bind(progress, false, i == 0, new TypedHolder(vh, refund, 20), i == 0);
                }
            }
        }
    }
}
