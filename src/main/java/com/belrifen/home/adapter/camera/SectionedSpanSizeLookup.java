/*
 * Tells a grid layout how many columns each album row spans, so section headers stretch across the
 * whole row.
 */
package com.belrifen.home.adapter.camera;

import android.support.v7.widget.GridLayoutManager;

/**
 * 相册网格中分组标题占满一行, 其余每格一列
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final AlbumEntityAdapter mAdapter;
    private final GridLayoutManager mLayoutManager;

    public SectionedSpanSizeLookup(AlbumEntityAdapter adapter, GridLayoutManager layoutManager) {
        mAdapter = adapter;
        mLayoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Example: with 4 columns a header returns 4 and any other cell returns 1.
        return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
    }
}
