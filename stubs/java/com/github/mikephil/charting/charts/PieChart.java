// Stand-in for MPAndroidChart's PieChart: a plain View that draws its slices with drawArc and reports the slice a tap hits.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pie = new RectF();
    private PieData data;
    private OnChartValueSelectedListener listener;
    /** Space around the pie, in dp: left, top, right, bottom. */
    private final float[] offsets = new float[4];
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    /** Radius of the hole, in percent of the pie's radius. */
    private float holeRadius = 50f;
    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    private float rotationAngle = 270f;
    private boolean highlightPerTap = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public Description getDescription() {
        return description;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** The slices are drawn whole at once. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    // Settings for what the stand-in does not draw or do: value texts, the translucent ring,
    // centre text, drag rotation and the shift of a picked slice.

    public void setUsePercentValues(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void highlightValues(Highlight[] highlights) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = total();
        // With no data the view stays blank here, while the library draws its no-data text.
        if (total <= 0) {
            return;
        }
        measurePie();
        List<PieEntry> entries = data.getDataSet().getEntries();
        float radius = pie.width() / 2;
        float start = rotationAngle;
        paint.setTextSize(radius / 6);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f;
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawArc(pie, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.WHITE);
            canvas.drawText(entries.get(i).getLabel(), pie.centerX() + (float) Math.cos(middle) * radius * 0.75f,
                    pie.centerY() + (float) Math.sin(middle) * radius * 0.75f, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(pie.centerX(), pie.centerY(), radius * holeRadius / 100f, paint);
        }
    }

    /** A tap on a slice selects its entry; a tap beside the pie or in the hole selects nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTap && listener != null) {
            int index = sliceAt(event.getX(), event.getY());
            if (index < 0) {
                listener.onNothingSelected();
            } else {
                // The Highlight passed on carries only the slice index, while the library's
                // Highlight also holds the entry's x and y values and the data set index.
                listener.onValueSelected(data.getDataSet().getEntries().get(index), new Highlight(index));
            }
        }
        return true;
    }

    private int sliceAt(float x, float y) {
        float total = total();
        if (total <= 0) {
            return -1;
        }
        measurePie();
        float radius = pie.width() / 2;
        double distance = Math.hypot(x - pie.centerX(), y - pie.centerY());
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(y - pie.centerY(), x - pie.centerX()));
        angle = ((angle - rotationAngle) % 360 + 360) % 360;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float end = 0;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getValue() / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    private float total() {
        float total = 0;
        if (data != null) {
            for (PieEntry entry : data.getDataSet().getEntries()) {
                total += entry.getValue();
            }
        }
        return total;
    }

    /** The largest circle inside the view less the extra offsets, centred in that space. */
    private void measurePie() {
        float density = getResources().getDisplayMetrics().density;
        float left = offsets[0] * density;
        float top = offsets[1] * density;
        float right = getWidth() - offsets[2] * density;
        float bottom = getHeight() - offsets[3] * density;
        float radius = Math.max(0, Math.min(right - left, bottom - top) / 2);
        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;
        pie.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }
}
