/*
 * A ProgressBar that paints a caller-supplied line of text in white OpenSans over the bar; setText
 * stores the text and each draw reads it.
 */
package com.pridelix.broadband.partner.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pridelix.broadband.partner.util.DensityUtils;

public class MyProgressBar extends ProgressBar{
    String text;
    Paint mPaint;

    private Typeface typeface;

    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }


    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint(){

        // Each construction loads the font from the assets folder, so that file must be present in
        // assets.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        mPaint = new Paint();
        mPaint.setTextSize(DensityUtils.dpToPx(getContext(), 16.0F));
        mPaint.setColor(Color.WHITE);
        mPaint.setTypeface(typeface);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        // text must already be set by setText before the first draw, because its length is read
        // here.
        mPaint.getTextBounds(this.text, 0, text.length(), rect);
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        // x is half the width plus 12dp (6dp doubled), so the text starts right of center. y
        // places the baseline so that the text's bounds are centered vertically.
        canvas.drawText(this.text, getWidth() / 2  + DensityUtils.dpToPx(getContext(), 6.0F)*2, y, mPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void setText(String text){
        // The view is not redrawn here; the new text appears on the next redraw, for example after
        // setProgress.
        this.text = text;
    }

}
