/*
 * Renders one row per user with five vertical bars for appointment counts, all scaled to a shared
 * maximum given at construction. A boolean array, set by index through setLegendVisible, decides
 * which bars are visible, and each change triggers a full rebind. Tapping a row reports the user
 * id. Holding a finger on a row for about a second shows a text summary of all five counts, which
 * hides two seconds after release. The touch listener consumes move events while a row is held.
 */
package com.pridelix.broadband.partner.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.AppointmentAnalysis;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.VerticalProgressBar;

import java.util.List;

public class AppointmentAnalysisAdapter extends RecyclerView.Adapter<AppointmentAnalysisAdapter.AnalysisViewHolder> {
    /**
     * One flag per bar, in this order: wait-confirm, confirm, timeout, finish, cancel, which is
     * the same order as the legend labels.
     */
    private boolean[] legendVisibility = {true, true, true, true, true};

    private List<AppointmentAnalysis.AppointmentAnalysisItem> items;
    /**
     * Every bar uses this value as its max, so the bars can be compared across rows; for example,
     * a count of 5 with maxValue 20 is progress 5 of 20.
     */
    private int maxValue;

    public AppointmentAnalysisAdapter(List<AppointmentAnalysis.AppointmentAnalysisItem> items, int maxValue) {
        this.items = items;
        this.maxValue = maxValue;
    }

    /**
     * Builds the tip text: the user name, then one "label：count" line per category, separated by
     * CRLF, in the same order as the bars.
     */
    private String buildSummary(AppointmentAnalysis.AppointmentAnalysisItem item) {
        StringBuffer sb = new StringBuffer();
        sb.append(item.getUserName());
        sb.append("\r\n");
        sb.append("未确认：").append(item.getWaitConfirmNum());
        sb.append("\r\n");
        sb.append("待处理：").append(item.getConfirmNum());
        sb.append("\r\n");
        sb.append("超时未确认：").append(item.getTimeOutNum());
        sb.append("\r\n");
        sb.append("已完成：").append(item.getFinishNum());
        sb.append("\r\n");
        sb.append("已取消：").append(item.getCancelNum());
        return sb.toString();
    }


    @Override
    public AnalysisViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_appointment_analysis_item, viewGroup, false);
        return new AnalysisViewHolder(v);
    }

    /**
     * 设置图例可见性
     */
    public void setLegendVisible(int index, boolean visible) {
        // Indexes of five or more leave the flags unchanged, but notifyDataSetChanged below still
        // runs.
        if (legendVisibility != null && index < legendVisibility.length) {
            legendVisibility[index] = visible;
        }

        notifyDataSetChanged();
    }

    private OnUserClickListener userClickListener;

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    @Override
    public void onBindViewHolder(final AnalysisViewHolder holder, int i) {
        final AppointmentAnalysis.AppointmentAnalysisItem item = items.get(i);
        holder.nameView.setText(item.getUserName());
        holder.waitConfirmBar.setMax(maxValue);
        holder.confirmBar.setMax(maxValue);
        holder.timeoutBar.setMax(maxValue);
        holder.finishBar.setMax(maxValue);
        holder.cancelBar.setMax(maxValue);

        holder.waitConfirmBar.setProgress(item.getWaitConfirmNum());
        holder.confirmBar.setProgress(item.getConfirmNum());
        holder.timeoutBar.setProgress(item.getTimeOutNum());
        holder.finishBar.setProgress(item.getFinishNum());
        holder.cancelBar.setProgress(item.getCancelNum());

        // INVISIBLE keeps the space of a hidden bar, unlike GONE, so the remaining bars stay in
        // their own columns.
        holder.waitConfirmBar.setVisibility(legendVisibility[0] ? View.VISIBLE : View.INVISIBLE);
        holder.confirmBar.setVisibility(legendVisibility[1] ? View.VISIBLE : View.INVISIBLE);
        holder.timeoutBar.setVisibility(legendVisibility[2] ? View.VISIBLE : View.INVISIBLE);
        holder.finishBar.setVisibility(legendVisibility[3] ? View.VISIBLE : View.INVISIBLE);
        holder.cancelBar.setVisibility(legendVisibility[4] ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (userClickListener != null) {
                    userClickListener.onUserClick(item.getUserId());
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            // tapTimeoutMs separates taps from holds on release, longPressMs is the hold time
            // before the tip appears, and moveSlopPx is the movement allowed during a hold. A new
            // listener is created on each bind, so the fields below belong to one row binding.
            final int tapTimeoutMs = 120, longPressMs = 1000, moveSlopPx = 10;

            float DOWN_X, DOWN_Y;
            long DOWN_TIME;
            boolean isMove = false;

            private boolean isHoldStill(float downX, float downY, float currentX, float currentY, long downTime, long currentTime) {
                float xOffset = Math.abs(currentX - downX);
                float yOffset = Math.abs(currentY - downY);
                // True once at least longPressMs has passed since the down event and the finger is
                // within moveSlopPx on at least one axis. For example, a move 1100 ms after down,
                // 4 px across and 30 px down, still counts.
                return (xOffset <= moveSlopPx || yOffset <= moveSlopPx) && (currentTime - downTime >= longPressMs);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {// 按下事件
                        DOWN_X = event.getX();
                        DOWN_Y = event.getY();
                        DOWN_TIME = System.currentTimeMillis();

                        // Returning false on down lets the view's own click handling still see the
                        // gesture.
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float cX = event.getX();
                        float cY = event.getY();
                        long cT = System.currentTimeMillis();
                        // Once isMove becomes true it stays true until up or cancel, so every
                        // later move in the gesture refreshes and shows the tip.
                        if (!isMove)
                            isMove = isHoldStill(DOWN_X, DOWN_Y, cX, cY, DOWN_TIME, cT);
                        if (isMove){
                            holder.tipView.setText(buildSummary(item));
                            holder.tipView.setVisibility(View.VISIBLE);
                        }
                        return true; // 禁止滑动
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        isMove = false;
                        if (holder.tipView.getVisibility() == View.VISIBLE) {
                            // The tip stays visible for two seconds after release and then is
                            // removed from layout with GONE.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.tipView.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                        // A release more than 120 ms after down is consumed, so the click listener
                        // does not fire. For example, a 300 ms press returns true and reports no
                        // user, while an 80 ms tap returns false and the user id is reported.
                        if (System.currentTimeMillis() - DOWN_TIME > tapTimeoutMs) {
                            // 拖动了，不是点击事件
                            return true;
                        } else {
                            return false;
                        }
                    }
                }

                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list shows as an empty chart instead of throwing.
        return items != null ? items.size() : 0;
    }

    static class AnalysisViewHolder extends RecyclerView.ViewHolder {
        VerticalProgressBar waitConfirmBar;
        VerticalProgressBar confirmBar;
        VerticalProgressBar finishBar;
        VerticalProgressBar cancelBar;
        VerticalProgressBar timeoutBar;
        TextView nameView;
        TextView tipView;

        public AnalysisViewHolder(View itemView) {
            super(itemView);
            waitConfirmBar = (VerticalProgressBar) itemView.findViewById(R.id.wait_confirm_progress);
            confirmBar = (VerticalProgressBar) itemView.findViewById(R.id.confirm_progress);
            finishBar = (VerticalProgressBar) itemView.findViewById(R.id.finish_progress);
            cancelBar = (VerticalProgressBar) itemView.findViewById(R.id.cancel_progress);
            timeoutBar = (VerticalProgressBar) itemView.findViewById(R.id.timeout_progress);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            tipView = (TextView) itemView.findViewById(R.id.tv_tip);
        }
    }

    public interface OnUserClickListener {
        void onUserClick(long userId);
    }
}
