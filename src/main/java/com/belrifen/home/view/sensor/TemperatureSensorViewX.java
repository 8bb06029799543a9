/*
 * Draws a line chart of sensor readings in several layers: three horizontal background bands, an x
 * axis, a gradient-filled area with a line between each pair of neighbouring readings, a dot with
 * a one-decimal value on each reading, and time labels under the axis. setDate builds the axis
 * labels and their count from a date and a unit. setCount copies the readings, stores the range
 * rule id and the period length, and asks for a redraw. onDraw works out the vertical scale from
 * the readings on every pass. Horizontal positions are multiples of chartWidth, which is one sixth
 * of the screen width left after the side margins. The static setViewWidth gives the width needed
 * for a given number of such slots.
 */
package com.belrifen.home.view.sensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.belrifen.home.R;
import com.belrifen.home.tool.StaticUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TemperatureSensorViewX extends View {

    private int height, width;
    /**
     * Pixels per data unit on the vertical axis; onDraw replaces this starting value before it
     * places any point.
     */
    private float fraction = 0.1f;
    /**
     * Pixels reserved below the x axis for labels; the axis sits at canvas height minus this
     * value.
     */
    private int xBottomMargin = 65;
    private int textMarginBottom = 20;
    /**
     * Axis labels built by setDate, one per slot, read by index from 0 to count - 1 in onDraw.
     */
    private ArrayList<String> xChar = new ArrayList<>();
    /**
     * Readings to plot, copied in setCount; reading i goes in slot i, shifted right when the list
     * does not fill a whole period.
     */
    private ArrayList<Float> pointCount = new ArrayList<>();
    //xyCount count is number to display
    private int count, yCount = 6,
            type = 24;
    private Paint dotPaint, circularRingPaint, textPaint, linePaint, backgroundPaint, shaderPaint;
    private Rect textBounds;
    private Path path;
    private int id;
    /**
     * Left margin in pixels before the first slot; it is also subtracted twice from the screen
     * width when slots are sized.
     */
    private static int bothSpace = 60;
    /**
     * Horizontal distance between neighbouring slots, fixed at construction; for example a 1080
     * pixel screen gives (1080 - 120) / 6 = 160.
     */
    private int chartWidth;
    private static int containerCount = 6;

    public TemperatureSensorViewX(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundPaint = new Paint();
        dotPaint = new Paint();
        dotPaint.setColor(getResources().getColor(R.color.colorMain));
        dotPaint.setTextSize(26);
        dotPaint.setAntiAlias(true);

        circularRingPaint = new Paint();
        circularRingPaint.setColor(getResources().getColor(R.color.colorWhite));
        circularRingPaint.setAntiAlias(true);
        circularRingPaint.setStrokeWidth(4);
        circularRingPaint.setStyle(Paint.Style.STROKE);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.colorBlack));

        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.colorMain));
        linePaint.setStrokeWidth(8);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(36);
        linePaint.setStyle(Paint.Style.FILL);

        textBounds = new Rect();

        chartWidth = (getScreenWidth(context) - bothSpace * 2) / containerCount;

        shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setAntiAlias(true);
        shaderPaint.setColor(getResources().getColor(R.color.colorMain));
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private int getColor(int id) {
        return getResources().getColor(id);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*
         * get basic size
         */
        height = canvas.getHeight();
        width = canvas.getWidth();

        // Height of the plot from the canvas top down to the x axis, split into three equal bands.
        float happyHeight = (height - xBottomMargin) / 3f;

        // width of the background and the x axis, derived from the label count
        float screenHorizontalLineWidth = chartWidth / 2 + chartWidth * 2 * count + (count - 1) * chartWidth + chartWidth / 2;

        /*
        Draw background
         */

        // draw happy color rect
        backgroundPaint.setColor(getResources().getColor(R.color.temperatureSensorViewBottomcolor));
        // Each band spans screenHorizontalLineWidth, which with integer halves equals 3 * count *
        // chartWidth for an even chartWidth; for example 24 labels at 160 pixels give 11520. This
        // lowest band runs from the axis up one third of the plot.
        canvas.drawRect(0, (height - xBottomMargin) - happyHeight, screenHorizontalLineWidth, (height - xBottomMargin), backgroundPaint);

        // draw boring color rect
        backgroundPaint.setColor(getResources().getColor(R.color.colorWhite));
        canvas.drawRect(0, (height - xBottomMargin) - happyHeight * 2, screenHorizontalLineWidth, (height - xBottomMargin) - happyHeight * 1, backgroundPaint);

        // draw tomato color rect
        backgroundPaint.setColor(getResources().getColor(R.color.temperatureSensorViewTomcolor));
        canvas.drawRect(0, (height - xBottomMargin) - happyHeight * 3, screenHorizontalLineWidth, (height - xBottomMargin) - happyHeight * 2, backgroundPaint);

        /*
        Draw line
         */
        {
            // backgroundPaint is reused after the bands, so its colour, stroke and antialiasing
            // must be set again before the axis is drawn.
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(getResources().getColor(R.color.grayTextColor));
            backgroundPaint.setTextSize(26);
            backgroundPaint.setStrokeWidth(1);
            //draw x axis line
            canvas.drawLine(0, height - xBottomMargin, screenHorizontalLineWidth, height - xBottomMargin, backgroundPaint);
        }

        // Rounds the data range outward so the scale has headroom; the id passed to setCount picks
        // the rule.
        int maxPadding, minPadding;
        switch (this.id) {
            case 1:
            case 41:
            case 42:
                //I need maxPadding and minPadding can be divisible by "/"
                maxPadding = (int) ((StaticUtils.getMax(this.pointCount) / 10f + 1) * 10);
                // The maximum goes up by ten and is truncated, so 23.4 gives (int) 33.4 = 33. For
                // the minimum, the cast binds before the comparison, so it counts as negative only
                // if its integer part is below zero. A negative minimum gives (int) -1.55 = -1 for
                // -5.5, then -10 after scaling; 12.7 gives 12 / 10 = 1, then 10.
                minPadding = (int) StaticUtils.getMin(this.pointCount) < 0 ? (int) ((StaticUtils.getMin(this.pointCount) / 10f) - 1) : (int) StaticUtils.getMin(this.pointCount) / 10;
                minPadding *= 10;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                maxPadding = (int) ((StaticUtils.getMax(this.pointCount) / 10f + 1) * 10);
                // These ids have no negative branch: the minimum is truncated toward zero to a
                // multiple of ten, so 17.2 gives 10 and -5.5 gives 0.
                minPadding = (int) StaticUtils.getMin(this.pointCount) / 10;
                minPadding *= 10;
                break;
            default:
                maxPadding = 0;
                minPadding = 0;
                break;
        }

        // Spreads the range over the plot height minus one seventh of it, so a reading equal to
        // maxPadding sits that far below the top. For example a 765 pixel canvas gives a 700 pixel
        // plot and 600 usable pixels; with bounds 10 and 33 that is about 26.1 pixels per unit.
        fraction = (height - xBottomMargin - (height - xBottomMargin) / (float) (yCount + 1)) / (float) (maxPadding - minPadding);


        // if need draw shader
        if (this.pointCount.size() != 0) {
            for (int i = 0; i < this.pointCount.size(); i++) {
                int startX;
                // Readings start at the left only when their count is a whole multiple of type;
                // otherwise they move right by the missing remainder. For example 20 readings with
                // type 24 start at slot 4, so the last one lands in slot 23.
                if (this.pointCount.size() % type == 0) {
                    startX = bothSpace + chartWidth * i;
                } else {
                    // shift the points right when the data does not fill a whole period
                    startX = bothSpace + chartWidth * (type - pointCount.size() % type + i);
                }
                // Each segment joins reading i - 1 to reading i, so a single reading gets a dot
                // but no segment.
                if (i > 0) {
                    // A new diagonal gradient is built for each segment. It runs from the
                    // segment's left end, a quarter of the plot height above the axis, to its
                    // right end at y = xBottomMargin. CLAMP keeps the end colours beyond that
                    // span.
                    shaderPaint.setShader(new LinearGradient(startX - chartWidth, height - xBottomMargin - (height - xBottomMargin) / 4f, startX, xBottomMargin,
                            new int[]{getColor(R.color.sensor_view_2), getColor(R.color.sensor_view_1)}, null,
                            Shader.TileMode.CLAMP));

                    // The filled shape runs from the axis up to both readings and back down, and
                    // is drawn before the line so the line stays on top.
                    path = new Path();
                    //draw first line point
                    path.moveTo(startX - chartWidth, height - xBottomMargin);
                    path.lineTo(startX - chartWidth,
                            height - xBottomMargin - fraction * (this.pointCount.get(i - 1) - minPadding));
                    path.lineTo(startX,
                            height - xBottomMargin - fraction * (this.pointCount.get(i) - minPadding));
                    path.lineTo(startX, height - xBottomMargin);
                    //draw last line point
                    path.lineTo(startX - chartWidth, height - xBottomMargin);
                    canvas.drawPath(path, shaderPaint);
                    canvas.drawLine(startX - chartWidth, height - xBottomMargin - fraction * (this.pointCount.get(i - 1) - minPadding),
                            startX, height - xBottomMargin - fraction * (this.pointCount.get(i) - minPadding),
                            linePaint);
                }


            }
        }

        // Dots and value texts are drawn in a second pass after all fills, so no later fill can
        // cover an earlier dot. The slot rule here must match the one in the fill loop.
        for (int i = 0; i < this.pointCount.size(); i++) {
            int startX;
            if (this.pointCount.size() % type == 0) {
                startX = bothSpace + chartWidth * i;
            } else {
                // shift the points right when the data does not fill a whole period
                startX = bothSpace + chartWidth * (type - pointCount.size() % type + i);
            }
            // A filled dot of radius 13 with a white ring of the same radius on top gives each
            // reading an outlined marker.
            canvas.drawCircle(startX, height - xBottomMargin - fraction * (this.pointCount.get(i) - minPadding), 13, dotPaint);
            canvas.drawCircle(startX, height - xBottomMargin - fraction * (this.pointCount.get(i) - minPadding), 13, circularRingPaint);


            // One decimal in the default locale, centred over the dot and lifted by half the text
            // height plus 6 pixels.
            String numberText = String.format(Locale.getDefault(), "%.1f", this.pointCount.get(i));
            textPaint.getTextBounds(numberText, 0,
                    numberText.length(),
                    textBounds);
            canvas.drawText(numberText,
                    startX - textBounds.width() / 2,
                    height - xBottomMargin - fraction * (this.pointCount.get(i) - minPadding) - textBounds.height() / 2 - 6, textPaint);

        }

        /*
        Draw X axis char
         */

        for (int i = 0; i < this.count; i++) {
            // Labels sit at slot i with no period shift, so xChar must hold at least count
            // entries; setDate sets both together.
            textPaint.getTextBounds(xChar.get(i), 0,
                    xChar.get(i).length(),
                    textBounds);

            // date labels containing "/" use a larger text size.
            if (xChar.get(i).contains("/")) {
                textPaint.setTextSize(42);
            } else {
                textPaint.setTextSize(36);
            }

            // Each label is centred on its slot and placed below the axis by its own height plus
            // textMarginBottom.
            canvas.drawText(xChar.get(i),
                    bothSpace + chartWidth * i - textBounds.width() / 2,
                    height - xBottomMargin + textBounds.height() + textMarginBottom, textPaint);
        }
    }

    /**
     * Resets count and the labels, then builds dateValue periods of the unit named by dateName,
     * counted back from date; any other unit name leaves no labels and a count of zero.
     */
    public void setDate(String dateName, int dateValue, Date date) {

        count = 0;
        xChar.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (dateName.equals("HOUR")) {
            count = 24 * dateValue;
            // Stepping back count - 1 hours makes the last label the hour of date itself. For
            // example dateValue 1 at 15:xx runs from 16:00 of the day before to 15:00. Midnight
            // shows month/day instead of the hour.
            calendar.add(Calendar.HOUR_OF_DAY, -count + 1);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                    xChar.add(String.format(Locale.getDefault(),
                            "%d/%d",
                            calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH)));
                } else {
                    xChar.add(String.format(Locale.getDefault(),
                            "%02d:00",
                            calendar.get(Calendar.HOUR_OF_DAY)));
                }
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }

        } else if (dateName.equals("DAY")) {

            // For this count 30 is type value
            count = 30 * dateValue;
            // Days and months step back the full count, so the labels end one unit before date;
            // the first day of a month shows month/day, other days show two digits.
            calendar.add(Calendar.DAY_OF_MONTH, -count);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                    // Inserting at index i appends, because the list was cleared at the start.
                    xChar.add(i, String.format(Locale.getDefault(),
                            "%d/%d",
                            calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH)));
                } else {
                    xChar.add(i, String.format(Locale.getDefault(),
                            "%02d",
                            calendar.get(Calendar.DAY_OF_MONTH)));
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

        } else if (dateName.equals("MONTH")) {

            count = 12 * dateValue;
            calendar.add(Calendar.MONTH, -count);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.MONTH) + 1 == 1) {
                    // January shows the year modulo 1000, padded to two places, and then the
                    // month; other months show two digits.
                    xChar.add(i, String.format(Locale.getDefault(),
                            "%2d/%d",
                            calendar.get(Calendar.YEAR) % 1000,
                            calendar.get(Calendar.MONTH) + 1));
                } else {
                    xChar.add(i, String.format(Locale.getDefault(),
                            "%02d",
                            calendar.get(Calendar.MONTH) + 1));
                }
                calendar.add(Calendar.MONTH, 1);
            }
        }
    }

    /**
     * Copies the readings into this view's own list and stores the range rule id. Maps type 1 to
     * 30 slots per period and 2 to 12, with 24 for any other value, then redraws.
     */
    public void setCount(ArrayList<Float> pointCount, int id, int type) {
        this.pointCount.clear();
        this.pointCount.addAll(pointCount);

        this.id = id;

        int xCountValue = 24;

        switch (type) {
            case 1:
                xCountValue = 30;
                break;
            case 2:
                xCountValue = 12;
                break;
        }
        this.type = xCountValue;
        invalidate();
    }

    public static int setViewWidth(int number, Context context) {
        // Uses the same slot width as chartWidth, times number, so a container of this width holds
        // number slots.
        return ((getScreenWidth(context) - bothSpace * 2) / containerCount) * number;
    }

    /**
     * Returns the width in pixels of the window manager's default display.
     */
    public static int getScreenWidth(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getSize(size);
        return display.getWidth();
    }
}
