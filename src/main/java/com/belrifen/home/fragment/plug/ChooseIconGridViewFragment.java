/*
 * Shows a grid of selectable icons and reports the name of each tapped icon to a registered
 * listener. newInstance puts the icon list into the arguments bundle. onCreateView inflates the
 * layout, finds the grid, attaches the click handler, then reads the list back and builds the
 * adapter. A tap notifies the listener first, then marks only that item through its chooseFlag and
 * redraws the grid. clearState unmarks every item, so a caller can drop the highlight from
 * outside.
 */
package com.belrifen.home.fragment.plug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.belrifen.home.R;
import com.belrifen.home.adapter.plug.ChooseIconGridViewAdapter;
import com.belrifen.home.bean.ChooseIconImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseIconGridViewFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private ChooseIconGridViewAdapter adapter;
    /**
     * Set through setOnClickItemChoose; onItemClick calls it on every tap, so it has to be set
     * before the grid can be touched.
     */
    private OnClickItemChoose onClickItemChoose;
    /**
     * Selection is kept in each item's chooseFlag, where 1 means selected and 0 means not.
     */
    private List<ChooseIconImageInfo> imageInfo;

    /**
     * Bundle key under which newInstance stores the icon list and init reads it back.
     */
    public static final String PRM_IMAGE_INFO = "imageResId";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_icon_gridview, container, false);
        // initViews must run first, because initEvents and init both use gridView.
        initViews(view);
        initEvents();
        init();
        return view;
    }

    private void init() {
        imageInfo = getArguments().getParcelableArrayList(PRM_IMAGE_INFO);
        adapter = new ChooseIconGridViewAdapter(getActivity(), imageInfo);
        gridView.setAdapter(adapter);
    }

    private void initEvents() {
        gridView.setOnItemClickListener(this);
    }

    private void initViews(View view) {
        gridView = view.findViewById(R.id.fragment_choose_icon_gridview);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onClickItemChoose.onItemChoose(this, imageInfo.get(position).resName);
        setSelect(position);
        adapter.notifyDataSetChanged();
    }

    public void setOnClickItemChoose(OnClickItemChoose onClickItemChoose) {
        this.onClickItemChoose = onClickItemChoose;
    }

    /**
     * Keeps exactly one item selected: tapping position 2 in a five-item list leaves the flags as
     * 0, 0, 1, 0, 0.
     */
    private void setSelect(int position) {
        for (int i = 0; i < imageInfo.size(); i++) {
            if (position == i) {
                imageInfo.get(i).chooseFlag = 1;
            } else {
                imageInfo.get(i).chooseFlag = 0;
            }
        }
    }

    /**
     * Returns early before init has filled imageInfo, since there is nothing to clear and no
     * adapter to notify yet.
     */
    public void clearState() {
        if (imageInfo == null) {
            return;
        }
        for (int i = 0; i < imageInfo.size(); i++) {
            imageInfo.get(i).chooseFlag = 0;
        }
        ((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
    }
    public interface OnClickItemChoose {
        /**
         * @param resName 图标名
         */
        void onItemChoose(Fragment fragment, String resName);
    }

    /**
     * The list goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static ChooseIconGridViewFragment newInstance(ArrayList<ChooseIconImageInfo> resId) {
        ChooseIconGridViewFragment fragment = new ChooseIconGridViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PRM_IMAGE_INFO, resId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
