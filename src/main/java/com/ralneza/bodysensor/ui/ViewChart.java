/*
 * setValues stores the array, and redraw paints every bar into an offscreen bitmap that onDraw
 * only copies to the screen. The bitmap and the horizontal extent, originX and drawWidth, exist
 * only after onSizeChanged reports a non-empty size. Before that, redraw returns at once, and the
 * first size change paints whatever values are set. The touch listener is given this view, and
 * every redraw reads selection through selectedIndex.
 */
package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.yuplaygod.YUFIT.R;

/**
 * One bar per value, such as the last seven days' steps, drawn to a cached bitmap. In mode 20 a
 * touch selects a point along the plot, from 0 at its left to 1 at its right, and the nearest bar
 * is highlighted with its value.
 */
public class ViewChart extends BaseChartView {
    static final int MODE_SELECT = 20;

    int viewMode = MODE_SELECT;
    double[] values;
    float originX;
    float drawWidth;
    /**
     * -1 while nothing is selected.
     */
    float selection = -1;

    private final Paint barPaint;
    private final Paint selectedPaint;
    private final Paint textPaint;
    private Bitmap bitmap;

    public ViewChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(getResources().getColor(R.color.app_greyba));
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(getResources().getColor(R.color.app_theme));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(24);
        setOnTouchListener(new ChartTouchListener(this));
    }

    public void setValues(double[] values) {
        this.values = values;
        redraw();
    }

    /**
     * The bar under the selection, or -1.
     */
    int selectedIndex() {
        // Maps the 0 to 1 selection to the nearest index. With 7 values and selection 0.5,
        // round(0.5 * 6) = 3, the middle bar; selection 1 gives 6, the last bar.
        return selection < 0 || values == null || values.length == 0
                ? -1 : Math.round(selection * (values.length - 1));
    }

    void redraw() {
        if (bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // Clears the reused bitmap to transparent so bars from earlier values do not remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (values != null && values.length > 0) {
            // Starting at 0 means a set with no positive value keeps max at 0. The check below
            // then gives every bar zero height instead of dividing by zero.
            double max = 0;
            for (double value : values) {
                max = Math.max(max, value);
            }
            // Two text heights stay free at the top for the selected value's label.
            float top = textPaint.getTextSize() * 2;
            // Each value gets an equal slot. With drawWidth 700 and 7 values, slot is 100.
            float slot = drawWidth / values.length;
            for (int i = 0; i < values.length; i++) {
                float height = max > 0 ? (float) (values[i] / max) * (bitmap.getHeight() - top) : 0;
                // The bar fills the middle half of its slot: bar i spans originX + 100i + 25 to
                // originX + 100i + 75 for a slot of 100.
                float left = originX + i * slot + slot / 4;
                // The extra pixel above the computed top makes a zero-height bar show as a
                // one-pixel line.
                canvas.drawRect(left, bitmap.getHeight() - height - 1, left + slot / 2, bitmap.getHeight(),
                        i == selectedIndex() ? selectedPaint : barPaint);
            }
            if (selectedIndex() >= 0) {
                // The label starts at the selected slot's left edge, with its baseline one text
                // height from the top, inside the reserved band.
                canvas.drawText(String.valueOf(Math.round(values[selectedIndex()])),
                        originX + selectedIndex() * slot, textPaint.getTextSize(), textPaint);
            }
        }
        // Requests onDraw so the new bitmap contents reach the screen.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A new bitmap matches the new size. A zero dimension skips this, since createBitmap
            // rejects widths and heights that are not positive.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            originX = getPaddingLeft();
            drawWidth = w - getPaddingLeft() - getPaddingRight();
            redraw();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0f, 0f, null);
        }
        super.onDraw(canvas);
    }
}
