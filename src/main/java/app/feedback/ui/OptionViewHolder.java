/*
 * Holds one option row of a RecyclerView list, keeping its adapter and finding the content
 * TextView once in the constructor so binding does not search the view tree again.
 */
package app.feedback.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.feedback.message.adapter.OptionAdapter;

/** 选项列表的 ViewHolder */
public final class OptionViewHolder extends RecyclerView.ViewHolder {
    /** 所属的适配器 */
    public final OptionAdapter adapter;
    /** 选项内容文本 */
    public final TextView contentView;

    /**
     * 选项 ViewHolder 的构造函数
     *
     * @param adapter 所属的适配器
     * @param itemView 选项视图
     */
    public OptionViewHolder(OptionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        contentView = itemView.findViewById(R.id.tv_content);
    }
}
