/*
 * Shows a fixed list of five legend entries, each a color swatch and a label, that toggle when
 * tapped. Every item starts selected. A tap flips the item's selected state, greys out the swatch
 * and label when it is deselected, and restores its color when it is reselected. The adapter then
 * reports the position and the new state to the registered listener.
 */
package com.pridelix.broadband.partner.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;

public class AnalysisLegendAdapter extends RecyclerView.Adapter<AnalysisLegendAdapter.LegendViewHolder> {
    /**
     * labels and colorResIds are parallel arrays indexed by position. Both keep five entries in
     * the same category order that AppointmentAnalysisAdapter uses for its bars and its visibility
     * flags.
     */
    private static final String[] labels = {"未确认", "待处理", "超时未确认", "已完成", "已取消"};
    private static final int[] colorResIds = {R.color.team_analysis_blue, R.color.team_analysis_orange,
            R.color.team_analysis_dark_yellow, R.color.team_analysis_cyan, R.color.team_analysis_gray};

    @Override
    public LegendViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_appointment_analysis_legend_item, viewGroup, false);
        return new LegendViewHolder(v);
    }

    private OnLegendCheckedListener listener;

    public void setOnLegendCheckedListener(OnLegendCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final LegendViewHolder holder, final int i) {
        holder.iconView.setBackgroundResource(colorResIds[i]);
        holder.nameView.setText(labels[i]);

        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // v is the clicked item view, so v.isSelected() below already reads the new,
                // flipped state.
                holder.itemView.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    holder.iconView.setBackgroundResource(colorResIds[i]);
                    holder.nameView.setTextColor(v.getResources().
                            getColor(R.color.team_analysis_legend_text_color));
                } else {
                    holder.iconView.setBackgroundResource(R.color.team_analysis_gray_disable);
                    holder.nameView.setTextColor(v.getResources().
                            getColor(R.color.team_analysis_gray_disable));
                }

                if (listener != null) {
                    // Reports the new state; for example, tapping the first item once sends (0,
                    // false), and tapping it again sends (0, true).
                    listener.onLegendChecked(holder.getAdapterPosition(), v.isSelected());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    static class LegendViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public LegendViewHolder(View itemView) {
            super(itemView);
            // Every new holder starts selected, which matches the colored swatch and label that
            // onBindViewHolder sets.
            itemView.setSelected(true);
            iconView = (ImageView) itemView.findViewById(R.id.iv_legend_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_legend_name);
        }
    }

    public interface OnLegendCheckedListener {
        void onLegendChecked(int position, boolean visible);
    }
}
