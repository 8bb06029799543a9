package com.belrifen.home.view.sensor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * DragLayout 第一页的 ScrollView: 滚到底后 DragLayout 接手上拉, 翻到第二页
 */
public class DragScrollView extends ScrollView {

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
