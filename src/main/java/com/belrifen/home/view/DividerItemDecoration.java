/*
 * Draws a divider drawable after each visible RecyclerView child and reserves matching space for
 * it. In VERTICAL_LIST mode the space is below each item; in HORIZONTAL_LIST mode it is to the
 * right. The drawable comes from the theme's android:listDivider or from a given resource. The
 * orientation, checked by setOrientation, selects both the drawing routine and the offset.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	public static final int HORIZONTAL_LIST = 0;
	public static final int VERTICAL_LIST = 1;

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private int mOrientation;

	private Drawable mDivider;

	/**
	 * Default divider will be used
	 */
	public DividerItemDecoration(Context context, int orientation) {
		// Reads the theme's listDivider attribute; the drawable is taken before recycle hands the
		// TypedArray back.
		final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		mDivider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
		setOrientation(orientation);
	}

	/**
	 * Custom divider will be used
	 */
	public DividerItemDecoration(Context context, int resId, int orientation) {
		mDivider = context.getResources().getDrawable(resId);
		setOrientation(orientation);
	}

	public void setOrientation(int orientation) {
		// Only the two constants are accepted and any other value throws, so mOrientation always
		// holds one of them.
		if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
			throw new IllegalArgumentException("invalid orientation");
		}
		mOrientation = orientation;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent) {

		if (mOrientation == VERTICAL_LIST) {

			drawVertical(c, parent);
		} else {

			drawHorizontal(c, parent);
		}
	}

	public void drawVertical(Canvas c, RecyclerView parent) {

		// Each divider spans the parent's width inside its padding. It starts at the child's
		// bottom plus its bottom margin and is one intrinsic height tall.
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView rc = new RecyclerView(parent.getContext());

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}

	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		// Each bar spans the parent's height inside its padding and starts just past the child's
		// right edge plus its right margin.
		int top = parent.getPaddingTop();
		int bottom = parent.getHeight() - parent.getPaddingBottom();

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int left = child.getRight() + params.rightMargin;
			int right = left + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		// The reserved space matches the drawn size: the divider's intrinsic height below the
		// item, or its intrinsic width to the right.
		if (mOrientation == VERTICAL_LIST) {
			outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
		}
	}
}
