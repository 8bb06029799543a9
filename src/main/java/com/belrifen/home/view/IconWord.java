package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.belrifen.home.R;

/**
 * The word of a button that shows by its image alone: a small label (style IconWord) over or beside the image that
 * android:labelFor names, in the same parent. It takes no touch, so the button below gets it; it shows where the
 * image shows, and not while the image is hidden or the word is empty. A light backing under the letters keeps the
 * word readable over any colour.
 */
public class IconWord extends TextView implements ViewTreeObserver.OnPreDrawListener {
    private final Paint mBacking = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconWord(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.IconWord);
        // Alpha 0xCC is 204 of 255, about 80 % opaque white.
        mBacking.setColor(0xCCFFFFFF);
    }

    /** The word of this image, in its parent. */
    public static IconWord of(View icon) {
        // The icon must already sit in a ViewGroup. Returns the first IconWord there whose
        // labelFor is the icon's id, or null when there is none.
        ViewGroup parent = (ViewGroup) icon.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof IconWord && v.getLabelFor() == icon.getId()) return (IconWord) v;
        }
        return null;
    }

    /** The word of a drawable set from code: the string of the same name (R.string.selector_back for selector_back) */
    public void setIcon(int drawable) {
        String name = getResources().getResourceEntryName(drawable);
        // 0 means no string of that name; the word then becomes empty and onPreDraw hides it.
        int word = getResources().getIdentifier(name, "string", getContext().getPackageName());
        setText(word == 0 ? "" : getResources().getString(word));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout text = getLayout();
        // Centres the text block between the paddings, e.g. height 40, paddings 4 and 4, text 20:
        // top = 4 + (40 - 8 - 20) / 2 = 10.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - text.getHeight()) / 2f;
        for (int i = 0; i < text.getLineCount(); i++) {
            // The backing reaches 2 px past each line's ends on both sides.
            canvas.drawRect(getPaddingLeft() + text.getLineLeft(i) - 2, top + text.getLineTop(i),
                    getPaddingLeft() + text.getLineRight(i) + 2, top + text.getLineBottom(i), mBacking);
        }
        // The backing is drawn first so the letters land on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added while attached and removed on detach, so the old view tree's observer never keeps
        // calling a detached word.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        View icon = ((View) getParent()).findViewById(getLabelFor());
        // GONE when the image is missing or the word is empty; otherwise the word copies the
        // image's VISIBLE, INVISIBLE or GONE.
        int shown = icon == null || getText().length() == 0 ? GONE : icon.getVisibility();
        // A frame is cancelled only when the visibility changes, so the check cannot loop without
        // end.
        if (shown == getVisibility()) return true;
        setVisibility(shown);
        return false; // this frame is laid out again, with the word
    }
}
