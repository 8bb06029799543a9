/*
 * Draws a bar chart of energy values, or of their cost when flagged. Each entry gets a 150-pixel
 * slot, with a label below the slot and the value above its bar. setDate fills count and the x
 * labels for a day, month or year range. setCount supplies the values and unit flags, then
 * requests a redraw. onDraw reads count entries from powerCount, powerCountText and xChar, so both
 * setters must have run with at least count items before the view draws.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belrifen.home.R;
import com.belrifen.home.tool.StaticUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EnergyBarChartView extends View {
    private double fraction = 0.1;        //纵坐标每单位的像素高度
    private int xBottomMargin = 45;       //x轴到控件底部的距离
    private int textMarginBottom = 10;    //数值文字到柱顶的距离
    /**
     * The canvas width is divided into this many units to size the two horizontal guide lines.
     */
    private int containerCount = 18;
    private List<String> xChar = new ArrayList<>();
    private List<Float> powerCountText = new ArrayList<>();
    private float mPrice = 0;
    /**
     * Number of slots drawn, set by setDate.
     */
    private int count;

    private boolean mIsKwh; //为 true 时数值除以1000显示
    private boolean flagCost;
    private Paint paint;
    private Paint textPaint;
    private Paint grayPaint;
    private Paint pillarPaint;
    private Paint chartPaint;
    private Rect textBounds;
    private List<Float> powerCount;

    public EnergyBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.grayTextColor));
        paint.setTextSize(26);
        paint.setStrokeWidth(1);
        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(getResources().getColor(R.color.line));
        grayPaint.setStrokeWidth(1);
        pillarPaint = new Paint();
        pillarPaint.setAntiAlias(true);
        pillarPaint.setTextSize(36);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.colorMain));
        textPaint.setTextSize(26);
        textBounds = new Rect();
        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setTextSize(26);
        chartPaint.setColor(getResources().getColor(R.color.colorMain));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fraction = 0.1;
        int height = canvas.getHeight();
        int ctW = canvas.getWidth();
        int marginLeft = ctW / containerCount;
        // Both lines are 3 × marginLeft × count long, because the half units and the count - 1
        // term cancel. For example, width 1080 gives marginLeft 60, and count 24 gives 4320 px.
        // This line sits at half the plot height.
        canvas.drawLine(0, (height - xBottomMargin) / 2, marginLeft / 2 + marginLeft * 2 *count + marginLeft / 2 + (count - 1) * marginLeft, (height - xBottomMargin) / 2, grayPaint);

        // Baseline of the plot, xBottomMargin above the bottom; the x labels go below it.
        canvas.drawLine(0, height - xBottomMargin, marginLeft / 2 + marginLeft * 2 * count + marginLeft / 2 + (count - 1) * marginLeft, height - xBottomMargin, paint);
        float max = StaticUtils.getMax(powerCount);
        double v = height - xBottomMargin;
        max = mIsKwh ? max / 1000 : max;
        // Scales so the largest value reaches two thirds of the plot height. For example, height
        // 345 leaves 300, max 20 gives fraction 10, and a value of 20 draws a 200 px bar. max is
        // divided by 1000 in kWh mode, just like v1, so the ratio still holds.
        fraction = v / (max * 1.5);   //Y轴比例
        for (int i = 0; i < count; i++) {
            float v1 = powerCount.get(i);
            v1 = mIsKwh ? v1 / 1000 : v1;
            // Cost is the raw value from powerCountText times the price, not the scaled v1.
            float v2 = powerCountText.get(i) * mPrice;

            /**
             * 画柱子
             */
            if (v1 >= 0.01) {
                // Bar i runs from x = i·150+25 to i·150+125, centred on i·150+75, where the labels
                // are also centred.
                canvas.drawRect(i * 150 + 25, (float) (height - fraction * v1 - xBottomMargin), i * 150 + 25 + 100, (height - xBottomMargin), chartPaint);

            }
            /**
             * 画底部文字
             */
            pillarPaint.getTextBounds(xChar.get(i), 0, xChar.get(i).length(), textBounds);
            textPaint.setTextSize(xChar.get(i).contains("/") ? 42 : 36);
            // The label is centred on the slot midpoint, one text height plus textMarginBottom
            // below the baseline.
            canvas.drawText(xChar.get(i), 75 - textBounds.width() / 2 + i * 150, (height - xBottomMargin) + textBounds.height() + textMarginBottom, paint);
            /**
             * 显示数值或电费
             */
            float v3 = flagCost ? v2 : v1;
            textPaint.setTextSize(36);
            textPaint.getTextBounds(formatParam("%.2f", v3), 0, formatParam("%.2f", v3).length(), textBounds);
            // Uses the same 0.01 threshold as the bar, so a near-zero slot gets neither bar nor
            // value. The value sits textMarginBottom above the bar top.
            if (v1 >= 0.01) {
                canvas.drawText(formatParam("%.2f", v3), 75 - textBounds.width() / 2 + i * 150, (float) (height - fraction * v1 - textMarginBottom - xBottomMargin), textPaint);
            }
        }

    }


    public String formatParam(String format, Object formatParam) {
        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        return String.format(format, formatParam);
    }

    public String formatParam(String format, Object arg1, Object arg2) {
        return String.format(format, arg1, arg2);
    }

    public void setPrice(float price) {
        mPrice = price;
    }

    public void setDate(String fmt, int sjselected, Date date) {
        // Resets count and labels before rebuilding. An unrecognised fmt leaves count at 0, so
        // nothing is plotted.
        count = 0;
        xChar.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (fmt.equals("day")) {

            // Hourly slots cover sjselected days and end at the hour of date, starting count - 1
            // hours earlier. A midnight slot shows month/day, such as 3/15, instead of an hour.
            count = 24 * sjselected;
            calendar.add(Calendar.HOUR_OF_DAY, -count + 1);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                    xChar.add(formatParam("%d/%d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                } else {
                    xChar.add(formatParam("%02d:00", calendar.get(Calendar.HOUR_OF_DAY)));
                }
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
        } else if (fmt.equals("month")) {
            count = 30 * sjselected;
            // Daily slots start count days back, so the last slot is the day before date. The
            // first day of each month shows month/day.
            calendar.add(Calendar.DAY_OF_MONTH, -count);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                    xChar.add(i, formatParam("%d/%d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                } else {
                    xChar.add(i, formatParam("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else if (fmt.equals("year")) {
            count = 12 * sjselected;
            // Monthly slots start count months back. January shows the year modulo 1000 in a
            // two-wide field and then the month, so 2024 gives 24/1.
            calendar.add(Calendar.MONTH, -count);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.MONTH) + 1 == 1) {
                    xChar.add(i, formatParam("%2d/%d", calendar.get(Calendar.YEAR) % 1000, calendar.get(Calendar.MONTH) + 1));
                } else {
                    xChar.add(i, formatParam("%02d", calendar.get(Calendar.MONTH) + 1));
                }
                calendar.add(Calendar.MONTH, 1);
            }
        }
    }

    public void setCount(List<Float> data, boolean isCost, boolean b) {
        // b true makes the chart divide values by 1000 before drawing. isCost shows price × raw
        // value above the bars instead of the value itself.
        mIsKwh = b;
        flagCost = isCost;
        // Builds two fresh lists from data: powerCount drives bar heights and powerCountText the
        // cost. Later changes to the caller's list do not reach the chart.
        powerCountText = new ArrayList<>();
        powerCount = new ArrayList<>();
        powerCount.addAll(data);
        powerCountText.addAll(data);
        invalidate();
    }
}
