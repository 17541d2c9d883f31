// Stand-in for MPAndroidChart 2.1.x's PieChart: keeps its data and settings and draws plain slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {
    private PieData data;
    private Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private boolean holeColorTransparent;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private float rotationAngle = 270f;
    private boolean usePercentValues;
    private CharSequence centerText;
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * Ignored in this stub, so no description is drawn; the library draws it in a corner.
     */
    public void setDescription(String description) {
    }

    public void setHoleColorTransparent(boolean transparent) {
        holeColorTransparent = transparent;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * Ignored: no translucent ring is drawn around the hole, unlike the library.
     */
    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * Ignored; this stub has no touch handling at all, so the pie never turns by drag or selects a
     * slice on tap as the library's can.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        PieDataSet set = data != null ? data.getDataSet() : null;
        float total = 0;
        if (set != null) {
            for (Entry e : set.getYVals()) {
                total += e.getVal();
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (total <= 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * density);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float legendHeight = legend.getTextSize() * density * 2;
        float cx = getWidth() / 2f, cy = (getHeight() - legendHeight) / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        float ring = drawHole ? r * (1 - holeRadius / 100f) : r;
        float mid = r - ring / 2f;
        RectF oval = new RectF(cx - mid, cy - mid, cx + mid, cy + mid);
        List<Integer> colors = set.getColors();
        List<Entry> entries = set.getYVals();
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getVal() / total * 360f;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            paint.setStyle(drawHole ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setStrokeWidth(ring);
            canvas.drawArc(drawHole ? oval : new RectF(cx - r, cy - r, cx + r, cy + r), angle, sweep - set.getSliceSpace(), !drawHole, paint);
            double a = Math.toRadians(angle + sweep / 2f);
            float tr = drawHole ? mid : r * 0.6f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(data.getValueTextSize() * density);
            paint.setTypeface(data.getValueTypeface());
            float v = usePercentValues ? entries.get(i).getVal() / total * 100f : entries.get(i).getVal();
            String text = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(v) : String.valueOf(v);
            canvas.drawText(text, cx + (float) (tr * Math.cos(a)), cy + (float) (tr * Math.sin(a)), paint);
            angle += sweep;
        }
        if (drawHole && !holeColorTransparent) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r - ring, paint);
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSize * density);
            paint.setTypeface(null);
            String[] lines = centerText.toString().split("\r?\n");
            float y = cy - (lines.length - 1) * paint.getTextSize() / 2f + paint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += paint.getTextSize();
            }
        }
        List<String> labels = data.getXVals();
        // A RIGHT_OF_CHART legend is not drawn at all here, while the library places it beside the
        // pie.
        if (labels != null && legend.getPosition() != Legend.LegendPosition.RIGHT_OF_CHART) {
            paint.setTextSize(legend.getTextSize() * density);
            paint.setTypeface(legend.getTypeface());
            paint.setTextAlign(Paint.Align.LEFT);
            float box = paint.getTextSize(), space = legend.getXEntrySpace() * density, width = 0;
            for (String label : labels) {
                width += box * 1.5f + paint.measureText(label) + space;
            }
            float x = legend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER ? (getWidth() - width + space) / 2f
                    : legend.getXOffset() * density;
            float y = getHeight() - legendHeight / 2f;
            for (int i = 0; i < labels.size(); i++) {
                paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
                canvas.drawRect(x, y - box * 0.8f, x + box, y + box * 0.2f, paint);
                x += box * 1.5f;
                paint.setColor(legend.getTextColor());
                canvas.drawText(labels.get(i), x, y, paint);
                x += paint.measureText(labels.get(i)) + space;
            }
        }
    }
}
