/*
 * Shows trouble feedback entries as a vertical timeline, one reused row layout per entry. Child
 * views are cached in each row through ViewHolderUtil. The first row is drawn selected, and the
 * last row hides its divider. The timeline image's margins are set by the row's place in the list,
 * so the line starts at the first row and ends at the last.
 */
package com.pridelix.broadband.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.TroubleFeedback;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.DensityUtils;

import java.util.List;

public class TroubleFeedbackAdapter extends ListBaseAdapter<TroubleFeedback> {

    /**
     * The margins are given in dp and converted to pixels for the current screen density on each
     * use.
     */
    private final int topMarginDp = 10;

    private final int bottomMarginDp = 7;

    public TroubleFeedbackAdapter(Context context, List<TroubleFeedback> dataSet) {
        super(context, dataSet);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is, so every state set below must be set on both branches so
        // that nothing carries over from the row's previous position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_trouble_feedback,
                null);
        }
        ImageView timeLineView = (ImageView) ViewHolderUtil.findView(view, R.id.iv_time_line);
        ImageView indViewImageView = (ImageView) ViewHolderUtil.findView(view,
            R.id.iv_feedback_indcator);
        TextView contentView = (TextView) ViewHolderUtil.findView(view, R.id.tv_feedback_content);
        TextView timeView = (TextView) ViewHolderUtil.findView(view, R.id.tv_feedback_time);
        View dividerView = ViewHolderUtil.findView(view, R.id.divider);

        // Only position 0 is highlighted through the selected state of its indicator and texts.
        if (position == 0) {
            indViewImageView.setSelected(true);
            contentView.setSelected(true);
            timeView.setSelected(true);
        } else {
            indViewImageView.setSelected(false);
            contentView.setSelected(false);
            timeView.setSelected(false);
        }

        if (position == getCount() - 1) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        // With one entry, both margins are applied. The first row gets only a top margin, the last
        // only a bottom margin, and middle rows none. For example, with 3 entries the margins are
        // top 10dp on row 0, none on row 1, and bottom 7dp on row 2. The single-entry test must
        // come first, because that one row is both first and last.
        if (getCount() == 1) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) timeLineView
                .getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(context, topMarginDp);
            layoutParams.bottomMargin = DensityUtils.dpToPx(context, bottomMarginDp);
            timeLineView.setLayoutParams(layoutParams);
        } else if (position == 0) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) timeLineView
                .getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(context, topMarginDp);
            layoutParams.bottomMargin = 0;
            timeLineView.setLayoutParams(layoutParams);
        } else if (position == getCount() - 1) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) timeLineView
                .getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = DensityUtils.dpToPx(context, bottomMarginDp);
            timeLineView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) timeLineView
                .getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            timeLineView.setLayoutParams(layoutParams);
        }

        TroubleFeedback entity = (TroubleFeedback) getItem(position);
        contentView.setText(entity.formatStatusAndContent());
        // The time is formatted to minutes, in the same format the appointment rows use.
        timeView.setText(AppUtils.formatTime(entity.getTime(),	"yyyy-MM-dd HH:mm"));

        return view;
    }

}
