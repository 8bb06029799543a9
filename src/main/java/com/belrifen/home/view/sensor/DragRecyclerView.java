/*
 * A RecyclerView that calls onSecondPage on its callback each time a touch gesture starts in it,
 * before the list handles the event itself.
 */
package com.belrifen.home.view.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * DragLayout 第二页的列表: 用户在这里按下时回调 onSecondPage(); 滚到顶后 DragLayout 接手下拉, 回到第一页
 */
public class DragRecyclerView extends RecyclerView {

    private CallBack mCallBack;

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event that starts a gesture triggers the callback. Move and up events pass
        // straight through.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mCallBack != null) {
            mCallBack.onSecondPage();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface CallBack {
        void onSecondPage();
    }
}
