/*
 * Lays a translucent gray mask over everything except a caller-supplied rectangle, outlines that
 * rectangle and centers a fixed hint line above it. Nothing is drawn, not even the ImageView's own
 * content, until setCenterRect supplies the rectangle. The screen size is read once in the
 * constructor and limits the mask.
 */
package com.pridelix.broadband.partner.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.pridelix.broadband.partner.util.DensityUtils;

public class CameraMaskView extends ImageView {

    private Context context;

    private Paint textPaint, greenPaint, grayPaint;
    private Rect centerRect = null;

    private String hint = "请把身份证放在框内拍照";

    private Rect bounds;

    int mScreenWidth;
    int mScreenHeight;

    public CameraMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
        DisplayMetrics dm;
        dm = this.context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        float textSize = DensityUtils.dpToPx(context, 18.0F);
        textPaint.setTextSize(textSize);
        bounds = new Rect();
        // The hint is measured once here; onDraw uses the width to center it and the height to
        // lift it above the frame.
        textPaint.getTextBounds(hint, 0, hint.length(), bounds);

        greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenPaint.setColor(Color.BLUE);
        greenPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setStrokeWidth(5);
        greenPaint.setAlpha(30);

        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(Color.GRAY);
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setAlpha(180);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centerRect != null) {
            // Four bands (top, bottom, left, right) cover everything except centerRect. The 1px
            // offsets keep the side and bottom bands off the frame's edges, and the bottom band
            // runs 100px past the reported screen height.
            canvas.drawRect(0, 0, mScreenWidth, centerRect.top, grayPaint);
            canvas.drawRect(0, centerRect.bottom + 1, mScreenWidth, mScreenHeight + 100, grayPaint);

            canvas.drawRect(0, centerRect.top, centerRect.left - 1, centerRect.bottom + 1, grayPaint);
            canvas.drawRect(centerRect.right + 1, centerRect.top, mScreenWidth, centerRect.bottom + 1, grayPaint);
            canvas.drawRect(centerRect, greenPaint);
            float dw = bounds.width();
            float dh = bounds.height();

            // The text starts half its width left of the view's center, and its baseline sits one
            // text height above the frame's top edge.
            canvas.drawText(hint, getWidth() / 2 - (dw / 2), centerRect.top - dh, textPaint);
            // The ImageView's own content is drawn after the mask, so it appears on top of it.
            super.onDraw(canvas);
        }
    }

    public void setCenterRect(Rect centerRect) {
        this.centerRect = centerRect;
        // The Rect is stored as given, not copied. postInvalidate lets callers on other threads
        // set it.
        postInvalidate();
    }
}
