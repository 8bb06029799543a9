/*
 * Shows photos from album sections, passed in the intent, as full-screen zoomable pages. onCreate
 * runs the base sequence (layout, view binding, title bar) first, so initBundle can use the bound
 * pager. initBundle flattens the sections into list, counts the selected photo's position, sorts
 * the list and installs SamplePagerAdapter at that page. The adapter loads each file with Glide
 * into a PhotoView and puts the primary page's timestamp in the title.
 */
package com.belrifen.home.activity.camera;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.SuperBaseActivity;
import com.belrifen.home.bean.album.Photo;
import com.belrifen.home.bean.album.PhotoInfo;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.HackyViewPager;
import com.belrifen.home.view.MyTitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class AlbumDetailActivity extends SuperBaseActivity {
    MyTitleBar              titleBar;
    HackyViewPager          albumDetailViewPager;
    /**
     * Photos grouped by section as received; list below is the flat sequence the pager shows.
     */
    List<Photo> mPhotoList = new ArrayList<Photo>();
    List<PhotoInfo> list = new ArrayList<PhotoInfo>();
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so titleBar and albumDetailViewPager are already bound.
        initBundle();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_album_detail);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, false);
        //设置左按钮和图片
        titleBar.setLeftIcon(R.drawable.selector_back);
        // Black title bar; the left button behaves like the back key.
        titleBar.setAppBackgroundColor(R.color.colorBlack);
        //设置左按钮监听事件
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void inits() {

    }

    /**
     * 得到图片显示的信息
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPhotoList = StaticUtils.cast(bundle.getSerializable("PhotoList"));
            // Missing "section" or "position" default to 0, so the first photo of the first
            // section is the target.
            int mSection = bundle.getInt("section");
            int mPosition = bundle.getInt("position");
            mType = bundle.getInt("type");
            boolean bool = false;
            int index = 0;
            // 展开所有分组，并计算选中图片在展开后列表中的序号
            for (int i = 0; i < mPhotoList.size(); i++) {
                List<PhotoInfo> tempList = mPhotoList.get(i).mPhotoInfoList;
                for (int j = 0; j < tempList.size(); j++) {
                    list.add(tempList.get(j));
                    if (!bool) {
                        index++;
                        if (i == mSection && j == mPosition) {
                            bool = true;
                        }
                    }
                }
            }
            // Sorts by PhotoInfo's natural ordering.
            Collections.sort(list);
            ILogger.e(list.size() + "====" + list);
            SamplePagerAdapter samplePagerAdapter = new SamplePagerAdapter();
            albumDetailViewPager.setAdapter(samplePagerAdapter);
            // index is a 1-based count, hence minus 1; if no photo matched, index equals the total
            // and the last page is shown.
            albumDetailViewPager.setCurrentItem(index - 1);
        }

    }

    private class SamplePagerAdapter extends PagerAdapter {
        /**
         * Calendar and formatter are reused on every page change instead of being allocated each
         * time.
         */
        GregorianCalendar gc = new GregorianCalendar();
        SimpleDateFormat  dateFormat = StaticUtils.dateFormat("yyyy/MM/dd HH:mm:ss");

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new PhotoView for each page; the placeholder shows until Glide finishes loading
            // the file.
            PhotoView photoView = new PhotoView(container.getContext());
            File file = new File(list.get(position).path);
            Glide.with(mContext).load(file).placeholder(R.drawable.mis_default_error).crossFade().into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // mTime is in milliseconds; the title is refreshed whenever this page becomes the
            // primary one.
            gc.setTimeInMillis(list.get(position).mTime);
            titleBar.setAppTitle(dateFormat.format(gc.getTime()));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned, which isViewFromObject also
            // treats as the page key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
