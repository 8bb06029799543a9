/*
 * Draws six value labels up a vertical axis, using the same range rules as TemperatureSensorViewX.
 * setCount copies the readings and the range rule id and asks for a redraw. onDraw rounds the data
 * range, falls back to 0 to 25 when there is no data, and splits the range into equal steps. The
 * id also picks the label text: alternating blanks and word ratings for 5, whole numbers for 3 and
 * 4, and one decimal for any other id.
 */
package com.belrifen.home.view.sensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belrifen.home.R;
import com.belrifen.home.tool.StaticUtils;

import java.util.ArrayList;

public class TemperatureSensorViewY extends View {

    private int height;
    /**
     * Height in pixels left below the plot, the same 65 as the x-axis margin in
     * TemperatureSensorViewX.
     */
    private int xBottomMargin = 65;
    private ArrayList<Float> pointCount = new ArrayList<>();
    //xyCount count is number to display
    private int yCount = 6;
    private Paint textPaint;
    private Rect textBounds;
    private int id;

    public TemperatureSensorViewY(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(36);
        textPaint.setColor(getResources().getColor(R.color.colorBlack));

        textBounds = new Rect();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*
        get basic size
         */
        height = canvas.getHeight();


        int maxPadding, minPadding;

        // Rounds the range outward with the same formulas TemperatureSensorViewX uses for these
        // ids, so the labels span that chart's scale when both get the same data and id.
        switch (this.id) {
            case 1:
            case 41:
            case 42:
                //I need maxPadding and minPadding can be divisible by "/"
                maxPadding = (int) ((StaticUtils.getMax(this.pointCount) / 10f + 1) * 10);
                minPadding = (int) StaticUtils.getMin(this.pointCount) < 0 ? (int) ((StaticUtils.getMin(this.pointCount) / 10f) - 1) : (int) StaticUtils.getMin(this.pointCount) / 10;
                minPadding *= 10;
                break;
            case 2:
            case 3:
            case 4:
                maxPadding = (int) ((StaticUtils.getMax(this.pointCount) / 10f + 1) * 10);
                minPadding = (int) StaticUtils.getMin(this.pointCount) / 10;
                minPadding *= 10;
                break;
            case 5:
            case 6:
                maxPadding = (int) ((StaticUtils.getMax(this.pointCount) / 10f + 1) * 10);
                minPadding = (int) StaticUtils.getMin(this.pointCount) / 10;
                minPadding *= 10;
                break;
            default:
                maxPadding = 0;
                minPadding = 0;
                break;
        }

        // default range while there is no data
        if (pointCount.size() == 0) {
            // With no readings the axis still shows 0 to 25 instead of a zero range.
            maxPadding = 25;
            minPadding = 0;
        }

        // Six labels cover five steps, so label i is min + i * range / 5; for example bounds 10
        // and 35 give 10, 15, 20, 25, 30, 35.
        int Y_VALUE = maxPadding - minPadding;


        //draw y axis
        float standard = Y_VALUE / (float) (yCount - 1);
        // Label rows are one sixth of the plot height apart, and label i sits at row 6 - i from
        // the top, so label 0 is at the axis.
        float linePaddingBottom = ((height - xBottomMargin)) / (float) yCount;

        // For id 5 the word ratings fill the odd rows from the bottom (row 1 excellent, 3 good, 5
        // bad), and even rows stay blank.
        String[] temperatureStr = {getResources().getString(R.string.excellent), getResources().getString(R.string.good), getResources().getString(R.string.bad)};
        int index = 0;
        for (int i = 0; i < yCount; i++) {

            String s;
            if (this.id == 5) {
                if (i % 2 == 0) {
                    s = "";
                } else {
                    s = temperatureStr[index];
                    index++;
                }

            } else if (this.id == 3 || this.id == 4) {
                // Whole-number labels truncate the step value toward zero.
                s = StaticUtils.stringFormat( "%d", (int) ((i * standard) + minPadding));
            } else {
                s = StaticUtils.stringFormat( "%.01f", (i * standard) + minPadding);

            }

            textPaint.getTextBounds(s, 0, s.length(), textBounds);

            // The bottom label is raised by its full height so it stays above the axis; the others
            // are raised by half their height.
            if (i == 0) {
                canvas.drawText(s,
                        10, (((yCount - i)) * linePaddingBottom - textBounds.height()),
                        textPaint);
            } else {
                canvas.drawText(s,
                        10, (((yCount - i)) * linePaddingBottom - textBounds.height() / 2),
                        textPaint);
            }

        }

    }

    /**
     * Stores a copy of the readings and the range rule id, then asks for a redraw.
     */
    public void setCount(ArrayList<Float> pointCount, int id) {
        this.pointCount.clear();
        this.pointCount.addAll(pointCount);

        this.id = id;

        invalidate();
    }

}
