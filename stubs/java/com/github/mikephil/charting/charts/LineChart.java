// Stand-in for MPAndroidChart 2.1.x's LineChart: draws the line, its x labels and the marker at the highlighted value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineChart extends View {
    private LineData data;
    private MarkerView markerView;
    private Highlight highlight;
    private String noDataText = "No chart data available.";
    private String description;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
    }

    public LineData getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMarkerView(MarkerView v) {
        markerView = v;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    /**
     * dataSetIndex is dropped in this stub, so only the x index is kept; the library also tracks
     * which data set is selected.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        highlight = xIndex < 0 ? null : new Highlight(xIndex, dataSetIndex);
        invalidate();
    }

    private List<Entry> entries() {
        // Only the single data set is read; the library's LineData holds a list of data sets.
        return data == null || data.getDataSet() == null ? null : data.getDataSet().getYVals();
    }

    private float x(int i, int n) {
        float d = getResources().getDisplayMetrics().density;
        return n < 2 ? getWidth() / 2f : 24 * d + i * (getWidth() - 48 * d) / (n - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Entry> e = entries();
        if (e == null || e.isEmpty() || event.getAction() != MotionEvent.ACTION_DOWN) return super.onTouchEvent(event);
        int best = 0;
        for (int i = 1; i < e.size(); i++) {
            if (Math.abs(x(i, e.size()) - event.getX()) < Math.abs(x(best, e.size()) - event.getX())) best = i;
        }
        highlightValue(best, 0);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the line, dots, x labels, description and marker are drawn here; there are no axes,
        // grid or legend, which the library draws by default.
        float d = getResources().getDisplayMetrics().density;
        List<Entry> e = entries();
        paint.setTextSize(11 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        if (e == null || e.isEmpty()) {
            paint.setColor(Color.WHITE);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float max = 0;
        for (Entry en : e) max = Math.max(max, en.getVal());
        float top = 16 * d, bottom = getHeight() - 20 * d;
        float[] ys = new float[e.size()];
        for (int i = 0; i < e.size(); i++) {
            ys[i] = max <= 0 ? bottom : bottom - e.get(i).getVal() / max * (bottom - top);
        }
        List<String> labels = data.getXVals();
        paint.setStrokeWidth(2 * d);
        for (int i = 0; i < e.size(); i++) {
            float xi = x(i, e.size());
            paint.setColor(data.getDataSet().getColor());
            if (i > 0) canvas.drawLine(x(i - 1, e.size()), ys[i - 1], xi, ys[i], paint);
            paint.setColor(data.getDataSet().getCircleColor());
            canvas.drawCircle(xi, ys[i], 3 * d, paint);
            paint.setColor(Color.WHITE);
            if (labels != null && i < labels.size()) canvas.drawText(labels.get(i), xi, getHeight() - 4 * d, paint);
        }
        if (description != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 4 * d, getHeight() - 4 * d, paint);
        }
        if (markerView != null && highlight != null && highlight.getXIndex() < e.size()) {
            int i = highlight.getXIndex();
            markerView.refreshContent(e.get(i), highlight);
            markerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            canvas.save();
            canvas.translate(x(i, e.size()) + markerView.getXOffset(), ys[i] + markerView.getYOffset());
            markerView.draw(canvas);
            canvas.restore();
        }
    }
}
