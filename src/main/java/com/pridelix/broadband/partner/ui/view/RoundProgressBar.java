/*
 * Draws a ring with a progress arc on top, using colors, stroke width, max and style read from
 * styled attributes. setProgress clamps the value to at most max and redraws through
 * postInvalidate, so it can be called from any thread. The color, width and max setters do not
 * redraw by themselves. Style 0 strokes an arc clockwise from the top; style 1 fills a wedge
 * clockwise from the three o'clock position.
 */
package com.pridelix.broadband.partner.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pridelix.broadband.partner.R;

public class RoundProgressBar extends View {

    /**
     * 画笔对象
     */
    private Paint paint = new Paint();

    /**
     * 圆环的颜色
     */
    private int circleColor;

    /**
     * 圆环进度的颜色
     */
    private int circleProgressColor;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private double progress;

    /**
     * 进度的风格，实心或者空心
     */
    private int progressStyle;

    /**
     * 构造函数
     *
     * @param context
     */
    public RoundProgressBar(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Indices follow R.styleable.RoundProgressBar. Defaults are a red ring, green progress,
        // 5px width, max 100 and style 0.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        circleColor = mTypedArray.getColor(0, 0xFFFF0000);
        circleProgressColor = mTypedArray.getColor(1, 0xFF00FF00);
        roundWidth = mTypedArray.getDimension(2, (float) 5);
        // With the default max of 100, a progress of 25 draws a 90 degree arc.
        max = mTypedArray.getInteger(3, 100);
        progressStyle = mTypedArray.getInt(5, 0);

        // The TypedArray is given back to the system here and must not be read after this line.
        mTypedArray.recycle();
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public double getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; //获取圆心的x坐标
        // The radius is pulled in by half the stroke so the ring's outer edge meets the view's
        // sides. For example, width 200 and roundWidth 10 give centre 100 and radius 95. The
        // center's y reuses the x value, so the ring fits a square view.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setColor(circleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        /**
         * 画圆弧 ，画圆环的进度
         */
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        // The arc uses the same bounds as the ring, so it lies exactly on top of it.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        switch (progressStyle) {
            case 0: { //空心
                paint.setStyle(Paint.Style.STROKE);
                // 270 degrees is the top of the circle. The sweep is 360 * progress / max, so 30
                // of 120 gives 90 degrees.
                canvas.drawArc(oval, 270, (float) (360 * progress / max), false, paint);  //根据进度画圆弧
                break;
            }
            case 1: { //实心
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter set to true draws a pie wedge; zero progress draws no wedge at all.
                if (progress != 0)
                    canvas.drawArc(oval, 0, (float) (360 * progress / max), true, paint);  //根据进度画圆弧
                break;
            }
        }
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }


    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // A max of 0 is accepted; only negative values are rejected.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(double progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so with max 100 a call with 150 stores 100. Negative
        // values throw an exception before this point.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate, together with synchronized, lets background threads report progress.
            postInvalidate();
        }

    }

    /**
     * 设置圆环的宽度
     *
     * @param roundWidth
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
