/*
 * Draws a gauge: a label at the top left, a 260 degree background arc that opens at the bottom,
 * and a white arc sized by currentValue / maxValue. It also shows the current value above a
 * divider, the max value below it, and a rounded caption box with a fixed line of text. setValues
 * works out the sweep once and invalidates, and onDraw reads it. paint1 is reused for several
 * parts, so each section resets its style, alignment and size before drawing.
 */
package com.pridelix.broadband.partner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.util.DensityUtils;

public class ScheduleView extends View {
    private final float innerMargin = 40;
    /**
     * Measured in dp, so the arc's bounding box is 192dp square.
     */
    private final float arcRadius = 96;
    /**
     * Canvas angles run clockwise from three o'clock. Starting at 140 and sweeping 260 ends at 40,
     * which leaves a 100 degree gap centered on 90, the bottom.
     */
    private final float arcStartAngle = 140;
    private final float arcSweepAngle = 260;

    private float sweepAngle;
    private Paint paint1;
    private Paint paint2;
    private Paint paint3;
    private Context ctx;
    private int maxValue;
    private int currentValue;
    private String label = "";
    private float margins = 48;

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;

        // arc
        paint1 = new Paint();
        paint1.setColor(Color.rgb(0x00, 0x74, 0x7a));
        paint1.setAntiAlias(true);
        // value
        paint2 = new Paint();
        paint2.setColor(Color.WHITE);
        paint2.setAntiAlias(true);
        paint2.setTextAlign(Paint.Align.CENTER);

        paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setTextAlign(Paint.Align.CENTER);
        paint3.setTextSize(DensityUtils.dpToPx(this.ctx, 12.7f));

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ScheduleView);
        // A missing label becomes an empty string, so the first draw never passes null text.
        label = a.getString(0);
        label = label !=null? label : "";

        // onDraw passes this value through dpToPx, treating it as dp.
        margins = a.getDimension(1, 48);
        a.recycle();

    }

    public void setValues(int maxValue, int currentValue) {
        this.currentValue = currentValue;
        this.maxValue = maxValue;
        // A maxValue of 0 leaves sweepAngle unchanged. Worked cases: 5 of 20 gives 0.25 * 260 = 65
        // degrees, and 30 of 20 is capped at 260.
        if (this.maxValue != 0) {
            float rate = 1f * this.currentValue / this.maxValue;
            if (rate >= 1) {
                this.sweepAngle = this.arcSweepAngle;
            } else {
                this.sweepAngle = this.arcSweepAngle * rate;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // title
        paint1.setStyle(Paint.Style.FILL);
        paint1.setTextAlign(Paint.Align.LEFT);

        paint1.setTextSize(DensityUtils.dpToPx(ctx, 12.7f));
        // The label is drawn left-aligned, with its baseline 18dp from the top and 10dp from the
        // left edge.
        canvas.drawText(this.label, DensityUtils.dpToPx(ctx, 10), DensityUtils.dpToPx(ctx, 18), paint1);

        // background arc
        RectF rectF = new RectF();
        // The arc's box is centered horizontally and starts margins dp below the top.
        rectF.left = getWidth()
                / 2- DensityUtils.dpToPx(ctx, arcRadius);
        rectF.right = getWidth() / 2 + DensityUtils.dpToPx(ctx, arcRadius);
        rectF.top = DensityUtils.dpToPx(ctx, this.margins);
        rectF.bottom = rectF.top + DensityUtils.dpToPx(ctx, arcRadius * 2);

        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(DensityUtils.dpToPx(ctx, 3));
        canvas.drawArc(rectF, arcStartAngle, arcSweepAngle, false, paint1);

        // arc value draw
        if (maxValue > 0) {
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(DensityUtils.dpToPx(ctx, 3));
            canvas.drawArc(rectF, arcStartAngle, this.sweepAngle, false, paint2);

            // value-split
            paint1.setStrokeWidth(1);

            // A divider runs across the arc's center height, inset 25dp from each side of its box.
            canvas.drawLine(rectF.left + DensityUtils.dpToPx(ctx, 25), rectF.top
                    + DensityUtils.dpToPx(ctx, arcRadius), rectF.right
                    - DensityUtils.dpToPx(ctx, 25), rectF.top
                    + DensityUtils.dpToPx(ctx, arcRadius), paint1);

            // text-top
            paint2.setStyle(Paint.Style.FILL);
            paint2.setTextSize(DensityUtils.dpToPx(ctx, 66f));
            // The current value's baseline sits 16dp above the arc's center, and the max value's
            // baseline sits 55dp above the arc's bottom.
            float topValueDrawY = rectF.top + DensityUtils.dpToPx(ctx, arcRadius)
                    - DensityUtils.dpToPx(ctx, 16f);

            canvas.drawText(String.valueOf(currentValue), getWidth() / 2,
                    topValueDrawY, paint2);

            // text-bottom
            paint1.setStyle(Paint.Style.FILL);
            paint1.setTextAlign(Paint.Align.CENTER);
            paint1.setTextSize(DensityUtils.dpToPx(ctx, 35));

            float bottomValueDrawY = rectF.bottom
                    - DensityUtils.dpToPx(ctx, 55f);
            canvas.drawText(String.valueOf(maxValue), getWidth() / 2,
                    bottomValueDrawY, paint1);
        } else {
            paint1.setStyle(Paint.Style.FILL);
            paint1.setTextAlign(Paint.Align.CENTER);
            paint1.setTextSize(DensityUtils.dpToPx(ctx, 80f));
            // This offset is 40 raw pixels below the arc's center, not dp.
            float bottomValueDrawY = rectF.top
                    + DensityUtils.dpToPx(ctx, arcRadius) + 40;
            canvas.drawText("0", getWidth() / 2, bottomValueDrawY, paint1);
        }

        // rect-box
        paint1.setStyle(Paint.Style.FILL);
        RectF rectFText = new RectF();
        rectFText.left = getWidth()
                / 2 - DensityUtils.dpToPx(ctx, 71);
        // The caption box spans 160dp to 182dp below the arc's top and is 142dp wide, centered.
        rectFText.top = rectF.top + DensityUtils.dpToPx(ctx, 160);
        rectFText.right = getWidth()
                / 2 + DensityUtils.dpToPx(ctx, 71);
        rectFText.bottom = rectF.top + DensityUtils.dpToPx(ctx, 182);

        canvas.drawRoundRect(rectFText, DensityUtils.dpToPx(ctx, 10),
                DensityUtils.dpToPx(ctx, 10), paint1);

        paint3.setStrokeWidth(DensityUtils.dpToPx(ctx, 3));
        paint3.setColor(Color.rgb(0x00, 0xBE, 0xC8));
        // A 3dp bar is drawn 2dp above the box's top edge and spans the arc's full width.
        canvas.drawLine(rectF.left, rectFText.top - DensityUtils.dpToPx(ctx, 2), rectF.right, rectFText.top - DensityUtils.dpToPx(ctx, 2), paint3);

        paint3.setColor(Color.rgb(0x17, 0xF1, 0xFC));
        float base = rectF.top + DensityUtils.dpToPx(ctx, 182);
        Paint.FontMetricsInt fontMetricsInt = paint3.getFontMetricsInt();
        // The sum rectF.top + boxBottom + 160dp equals the box's top plus its bottom. Halving it
        // and subtracting half of (fm.top + fm.bottom) puts the middle of the glyphs on the middle
        // of the box.
        float boxBottom = rectF.top + DensityUtils.dpToPx(ctx, 182);
        // baseline that centers the text vertically inside the box
        float boxTextYPos = (rectF.top + boxBottom + DensityUtils.dpToPx(ctx, 160)
                - fontMetricsInt.bottom - fontMetricsInt.top) / 2.0f;

        canvas.drawText("今日事今日毕", getWidth()
                / 2, boxTextYPos, paint3);
    }


    public void setLable(String lable) {
        // The value is stored as given, without the constructor's replacement of null with an
        // empty string, and the view is redrawn.
        this.label = lable;
        invalidate();
    }
}
