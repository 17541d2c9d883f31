/*
 * Draws a y axis with evenly spaced numeric labels and an x axis as wide as the screen, sized from
 * dimension resources for a bar chart. setYAxisMax chooses how many labels to show and rounds the
 * maximum up so the labels fall on whole-number steps. It stores that rounded maximum, which
 * getYAxisMax returns for scaling bars, and then redraws. Until setYAxisMax is called, labelCount
 * is zero and only the two axis lines are drawn.
 */
package com.pridelix.broadband.partner.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.util.DensityUtils;

import java.text.DecimalFormat;

public class AppointmentAnalysisAxis extends View {
    /* ------------------- properties ------------------- */
    // axises color
    int axisColor = 0xFFC1C1C1, gridColor = 0xFFA0A0A0;

    // ticks
    float tickLength, tickGap, tickOffset, labelBaselineOffset, barMarginTop;

    // dimensions
    private float yAxisWidth, xAxisLength, chartHeight, chartBottom,
            labelTextSize, labelStartMargin, stepSize;

    private String[] labels;
    private int labelCount;
    /**
     * The rounded top of the axis: a multiple of (labelCount - 1) that is never below the value
     * passed to setYAxisMax.
     */
    int yAxisMaxValue;

    // draw objects
    private Paint axisPaint, labelPaint;

    /* --------------------- methods ---------------------- */
    public AppointmentAnalysisAxis(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        // init width
        yAxisWidth = res
                .getDimensionPixelSize(R.dimen.team_analysis_yaxis_width);
        xAxisLength = DensityUtils.getScreenSize(context).x;

        // init height
        float barMaxHeight = res
                .getDimension(R.dimen.team_analysis_progress_bar_max_height);
        barMarginTop = res.getDimension(R.dimen.team_analysis_bar_margin_top);
        // chartHeight equals chartBottom, so the y axis runs from y = 0 down to the x axis, and
        // barMarginTop is the space above the top label.
        chartBottom = barMaxHeight + barMarginTop;
        chartHeight = chartBottom;

        // init labels
        labelTextSize = res.getDimension(R.dimen.team_analysis_yaxis_text_size);
        labelStartMargin = res
                .getDimension(R.dimen.team_analysis_yaxis_text_start_margin);
        // init ticks
        tickLength = res.getDimension(R.dimen.three_dp);
        tickGap = res.getDimension(R.dimen.two_dp);
        tickOffset = res.getDimension(R.dimen.three_dp);
        axisColor = res.getColor(R.color.team_analysis_axis_color);
        gridColor = res.getColor(R.color.team_analysis_gray);

        // Lowers each label's baseline by 2dp relative to its grid level.
        labelBaselineOffset = DensityUtils.dpToPx(context, 2.0F);

        // paints
        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(axisColor);
        axisPaint.setTextSize(labelTextSize);
        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(gridColor);
        labelPaint.setTextSize(labelTextSize);
    }

    public int getYAxisMax() {
        return yAxisMaxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw y
        canvas.drawLine(yAxisWidth, chartBottom - chartHeight, yAxisWidth,
                chartBottom, axisPaint);

        // draw_labels
        for (int labelID = 0; labelID < labelCount; labelID++) {
            // A null entry is drawn as empty text.
            String val = labels[labelID] == null ? "" : labels[labelID];
            // Label i sits at chartBottom - i * stepSize, so label 0 (value 0) is on the x axis
            // and the last label is barMarginTop below the top.
            canvas.drawText(val, yAxisWidth - labelStartMargin, chartBottom
                    - (labelID * stepSize) + labelBaselineOffset, labelPaint);
        }

        // draw x axis
        canvas.drawLine(yAxisWidth, chartBottom, yAxisWidth + xAxisLength,
                chartBottom, axisPaint);
    }

    public void setYAxisMax(int value) {

        // 1~10
        if (value <= 1) {
            labelCount = 2;
        } else if (value < 10) {
            boolean isFound = false;
            for (int i = 4; i > 2; i--) {
                if (value % i == 0) {
                    labelCount = i + 1;
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                labelCount = 3;
            }
        } // >= 10
        else {
            labelCount = 5;
        }

        // set the max value
        int maxLabelValue = (int) Math
                .ceil(1.0F * value / (labelCount - 1));
        yAxisMaxValue = (labelCount - 1) * maxLabelValue;

        // The steps spread the labels over the bar area only, which is barMaxHeight.
        stepSize = (float) (chartHeight - barMarginTop) / (labelCount - 1);
        labels = new String[labelCount];

        // Inserts grouping separators using the default locale's symbols, so 12000 prints as
        // 12,000 where the comma is the separator.
        DecimalFormat stringFormat = new DecimalFormat("###,###");
        // initialize label
        for (int index = 0; index < labels.length; index++) {
            labels[index] = stringFormat.format(index * maxLabelValue);
        }

        // Uses invalidate, not postInvalidate, so this must be called on the UI thread.
        invalidate();
    }
}
