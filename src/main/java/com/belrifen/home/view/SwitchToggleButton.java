/*
 * Toggle button drawn from two bitmaps and sized to the on bitmap. When the user presses it and a
 * listener is set, the listener gets the new state. A runnable then sweeps a white pie over the
 * off bitmap in 7-degree steps. At 360 degrees, onDraw shows the on bitmap and resets. Unchecking
 * stops the sweep.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.belrifen.home.R;

public class SwitchToggleButton extends ToggleButton {
	private Paint mPaint;
	private RectF  bgRectF;
	private Bitmap onBit;
	private Bitmap offBit;
	private int    degree;
	private Handler mHandler=new Handler();
	private boolean isOk;
	private boolean isStopRotate;

	public SwitchToggleButton(Context context) {
		super(context);
		init(context, null);
	}

	public SwitchToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	private void init(Context context,AttributeSet attrs) {
		mPaint = new Paint();
		TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.ProgressToggleButton);
		int add=ta.getResourceId(1,R.drawable.ic_lighting_on);
		int close=ta.getResourceId(0,R.drawable.ic_lighting_off);
		ta.recycle();
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		onBit = BitmapFactory.decodeResource(getResources(), add);
		offBit = BitmapFactory.decodeResource(getResources(), close);
		// Changes not caused by a press, such as setChecked calls, return without notifying,
		// animating or requesting a redraw; with no listener only the redraw runs.
		setOnCheckedChangeListener((buttonView, isChecked) -> {
			if(listener!=null){
				if(!buttonView.isPressed()){
					return;
				}
				listener.onChechkChanges(isChecked);
				mHandler.post(mRunnable);
			}
			postInvalidate();
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view takes the on bitmap's size whatever the parent allows.
		this.setMeasuredDimension(onBit.getWidth(), onBit.getHeight());
		bgRectF = new RectF(0, 0, onBit.getWidth(), onBit.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas){
		//完成之后还原数据
		if(isOk ){
			canvas.drawBitmap(onBit, null, bgRectF, null);
			isOk=false;
			mHandler.removeCallbacks(mRunnable);
			degree=0;
		}
		if (isChecked()) {
			// A degree of 0 means no sweep is running, so the on image shows; otherwise the pie
			// grows clockwise from the top.
			if(degree==0){
				canvas.drawBitmap(onBit, null, bgRectF, null);
			}else{
				canvas.drawBitmap(offBit, null, bgRectF, null);
				canvas.drawArc(bgRectF, 270, degree, true, mPaint);
			}
		}else{
			mHandler.removeCallbacks(mRunnable);
			degree=0;
			canvas.drawBitmap(offBit, null, bgRectF, null);
		}
		//停止旋转状态
		if(isStopRotate){
			mHandler.removeCallbacks(mRunnable);
			degree=0;
			canvas.drawArc(bgRectF, 270, 0, true, mPaint);
			isStopRotate=false;
		}
	}

	private Runnable mRunnable=new Runnable() {
		@Override
		public void run() {
			// Reposts itself 1 ms later while degree is under 360: 0, 7, ..., 357, 364. The 53rd
			// run finds 364 and sets isOk.
			if (degree < 360) {
				degree+=7;
				mHandler.postDelayed(this, 1);
			}else{
				if(degree>=360){
					isOk=true;
				}
			}
			postInvalidate();
		}
	};

	private onCheckChangesListener listener;

	public void setOnCheckChangesListener(onCheckChangesListener listener ){
		this.listener=listener;
	}

	public interface onCheckChangesListener{
		void onChechkChanges(boolean isChecked);
	}

}
