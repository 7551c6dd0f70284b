package app.feedback2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.feedback.refund.RefundProgressAdapter;

/**
 * Holds one refund-progress row's views, looked up once here so binding doesn't repeat
 * findViewById.
 */
public final class RefundProgressViewHolder extends RecyclerView.ViewHolder {

    public final RefundProgressAdapter adapter;


    public final TextView orderNumText;
    public final TextView checkStatusText;
    public final TextView submitTimeText;
    public final TextView waitCheckTimeText;
    public final ImageView checkIcon;
    public final LinearLayout progressBar;

    public RefundProgressViewHolder(RefundProgressAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The row layout must contain all six ids; a missing one leaves its field null.
        this.orderNumText = (TextView) view.findViewById(R.id.tv_order_num);
        this.checkStatusText = (TextView) view.findViewById(R.id.tv_check_status);
        this.progressBar = (LinearLayout) view.findViewById(R.id.ll_progress_bar);
        this.waitCheckTimeText = (TextView) view.findViewById(R.id.tv_wait_check_time);
        this.submitTimeText = (TextView) view.findViewById(R.id.tv_submit_time);
        this.checkIcon = (ImageView) view.findViewById(R.id.iv_check);
    }

}
