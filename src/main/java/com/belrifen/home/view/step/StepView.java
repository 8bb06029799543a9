/*
 * Draws a row of numbered markers from a list of StepBean states. The width is split into equal
 * cells, a line joins each pair of neighbours and each marker's look follows its state.
 * setStepViewTexts copies the list, so later edits to the caller's list are not drawn, but changed
 * StepBean objects show on the next redraw. Each setter stores its value, invalidates and returns
 * the view.
 */
package com.belrifen.home.view.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of numbered steps joined by lines: a done step shows the complete icon, the step in
 * progress a filled circle, the others a hollow one. The setters return this for chaining.
 */
public class StepView extends View {
    private final List<StepBean> steps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This colour also fills a done step's circle when no complete icon is set.
     */
    private int completedLineColor = 0xFFFFFFFF;
    private int unCompletedLineColor = 0x66FFFFFF;
    /**
     * Despite its setter's name, this is the fill of the in-progress circle, not a text colour.
     */
    private int processingColor = 0xFF1E9BE8;
    /**
     * This is the colour of the number drawn on a filled circle, whether the step is done or in
     * progress.
     */
    private int completedTextColor = 0xFFFFFFFF;
    /**
     * This colour is used for both the outline and the number of a step not yet reached.
     */
    private int unCompletedTextColor = 0x66FFFFFF;
    private Drawable completeIcon;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public StepView setStepViewTexts(List<StepBean> steps) {
        this.steps.clear();
        this.steps.addAll(steps);
        invalidate();
        return this;
    }

    public StepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public StepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public StepView setStepsViewProcessingTextColor(int color) {
        processingColor = color;
        invalidate();
        return this;
    }

    public StepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        invalidate();
        return this;
    }

    public StepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        invalidate();
        return this;
    }

    public StepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 40 dp (120 pixels at density 3); an exact spec replaces it and an
        // at-most spec can shrink it.
        int h = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = steps.size();
        if (n == 0) {
            return;
        }
        float cy = getHeight() / 2f;
        // The radius is the smaller of half the height and a third of a cell, less 15%. For
        // example, width 900, height 120 and 3 steps give min(60, 100)·0.85 = 51.
        float r = Math.min(getHeight() / 2f, getWidth() / (3f * n)) * 0.85f;
        float gap = getWidth() / (float) n;
        paint.setStrokeWidth(r / 6f);
        for (int i = 0; i + 1 < n; i++) {
            // Each line runs from one circle's right edge to the next one's left edge. With gap
            // 300 and r 51, the first line spans 201..399.
            float x1 = gap * (i + 0.5f) + r;
            float x2 = gap * (i + 1.5f) - r;
            // A line takes the done colour whenever the step on its left is done, whatever the
            // state of the next step.
            paint.setColor(steps.get(i).getState() == 1 ? completedLineColor : unCompletedLineColor);
            canvas.drawLine(x1, cy, x2, cy, paint);
        }
        paint.setTextSize(r);
        for (int i = 0; i < n; i++) {
            float cx = gap * (i + 0.5f);
            int state = steps.get(i).getState();
            String number = String.valueOf(i + 1);
            // With an icon set, a done step shows only the icon in the circle's square, with no
            // number.
            if (state == 1 && completeIcon != null) {
                completeIcon.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
                completeIcon.draw(canvas);
                continue;
            }
            // Any state other than 1 or 0, including -1, is drawn hollow.
            if (state == 1 || state == 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(state == 1 ? completedLineColor : processingColor);
                canvas.drawCircle(cx, cy, r, paint);
                paint.setColor(completedTextColor);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(unCompletedTextColor);
                canvas.drawCircle(cx, cy, r, paint);
                // Fill is set back before the text so the number is drawn solid rather than as an
                // outline.
                paint.setStyle(Paint.Style.FILL);
            }
            // Subtracting half of descent+ascent (ascent is negative) centres the glyphs
            // vertically on cy.
            canvas.drawText(number, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
