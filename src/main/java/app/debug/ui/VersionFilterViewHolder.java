/*
 * Caches the version label, selection checkbox and bottom divider of one version filter row, and
 * keeps its VersionFilterAdapter. The lookups happen once in the constructor; if the layout lacks
 * one of these ids, that field stays null.
 */
package app.debug.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.gautil.debug.adapter.VersionFilterAdapter;

public final class VersionFilterViewHolder extends RecyclerView.ViewHolder {

    public final VersionFilterAdapter adapter;

    public final TextView versionText;
    public final CheckBox checkBox;
    public final View lineBottom;

    public VersionFilterViewHolder(VersionFilterAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        versionText = itemView.findViewById(R.id.tv_version);
        checkBox = itemView.findViewById(R.id.cb_select);
        lineBottom = itemView.findViewById(R.id.view_line_bottom);
    }
}
