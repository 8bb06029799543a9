/*
 * Lets the user pick an icon for one port of a power plug from three swipeable grid pages, with a
 * row of dots marking the current page. onCreate takes that port's current icon name as the
 * initial choice, initFragment builds the pages with that icon flagged, and initDots sets up the
 * indicators. Each grid reports clicks through onItemChoose, which keeps the name and clears the
 * other pages. Leaving by either back route writes the name into the device info, stores it in
 * preferences and returns the device to the caller.
 */
package com.belrifen.home.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.plug.ChooseIconViewPagerAdapter;
import com.belrifen.home.bean.ChooseIconImageInfo;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.fragment.plug.ChooseIconGridViewFragment;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChooseIconActivity extends BaseActivity implements ChooseIconGridViewFragment.OnClickItemChoose,ViewPager.OnPageChangeListener{

    ViewPager mViewPager;
    LinearLayout chooseIconDotLy;
    private List<Fragment> fragments;
    private ImageView[] dotIv;
    private int currentIndex;

    private String currentResName = "";//当前选中图片的资源id
    DeviceInfo mInfo;
    /**
     * Port number from the extras, counted from 1; list positions and the preference key use mPort
     * - 1.
     */
    int mPort = 0;
    /**
     * Passed to setResult as the result code in place of RESULT_OK, so the caller must compare
     * against this value.
     */
    public final static int CHOOSE_ICON_RESULT = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        mPort = bundle.getInt("port");
        // With port 1 this reads entry 0 of the icon name list.
        currentResName = mInfo.getPowerPlugInfo().getpIconNameList().get(mPort - 1);
        // mViewPager and chooseIconDotLy are dereferenced right after super.onCreate, so they must
        // already be bound by the time it returns.
        mViewPager.addOnPageChangeListener(this);

        fragments = new ArrayList<>();
        // initFragment must come first, because initDots sizes its array from the fragments it
        // adds.
        initFragment();
        initDots();

    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_choose_icon);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.choose_icon_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(getString(R.string.choose_icon));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                backActivityAndSaveData();
            }
        });

    }

    @Override
    protected void inits() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here sends it through the same save path as the title-bar button,
        // and returning true keeps the default handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivityAndSaveData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backActivityAndSaveData(){
        mInfo.getPowerPlugInfo().getpIconNameList().set(mPort - 1, currentResName);
        // The key joins the getSn() value, the zero-based port and "name"; for example, an sn of
        // AB with port 2 gives AB1name.
        Preferences.setParam(this, mInfo.getSn() + (mPort - 1) + "name", currentResName);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        setResult(ChooseIconActivity.CHOOSE_ICON_RESULT, intent);

        // The result is set before onBackPressed finishes the activity, so the caller receives it.
        onBackPressed();
    }

    /**
     * 初始化viewpager
     */
    private void initFragment() {
        String[] iconNamesFirst = {"ic_appliance0", "ic_appliance1", "ic_appliance2", "ic_appliance3", "ic_appliance4",
                "ic_appliance5", "ic_appliance6", "ic_appliance7", "ic_appliance8", "ic_appliance9", "ic_appliance10",
                "ic_appliance11"};
        ArrayList<ChooseIconImageInfo> mInfoList;
        mInfoList = new ArrayList<>();
        ChooseIconImageInfo iconImageInfo;
        // Only an icon whose name equals currentResName is flagged; if the saved name is on none
        // of the three pages, nothing starts selected.
        for (String fileName : iconNamesFirst) {
            iconImageInfo = new ChooseIconImageInfo();
            iconImageInfo.resName = fileName;
            if (currentResName.equals(iconImageInfo.resName)) {
                iconImageInfo.chooseFlag = 1;
            }
            mInfoList.add(iconImageInfo);
        }
        ChooseIconGridViewFragment fragment = ChooseIconGridViewFragment.newInstance(mInfoList);
        fragment.setOnClickItemChoose(this);
        fragments.add(fragment);

        String[] iconNamesSecond = {"ic_appliance12", "ic_appliance13", "ic_appliance14", "ic_appliance15", "ic_appliance16",
                "ic_appliance17", "ic_appliance18", "ic_appliance19", "ic_appliance20", "ic_appliance21", "ic_appliance22",
                "ic_appliance23"};
        mInfoList = new ArrayList<>();
        for (String fileName : iconNamesSecond) {
            iconImageInfo = new ChooseIconImageInfo();
            iconImageInfo.resName = fileName;
            if (currentResName.equals(iconImageInfo.resName)) {
                iconImageInfo.chooseFlag = 1;
            }
            mInfoList.add(iconImageInfo);
        }
        fragment = ChooseIconGridViewFragment.newInstance(mInfoList);
        fragment.setOnClickItemChoose(this);
        fragments.add(fragment);

        String[] iconNamesThird = {"ic_appliance24", "ic_appliance25", "ic_appliance26", "ic_appliance27", "ic_appliance28",
                "ic_appliance29", "ic_appliance30" };
        mInfoList = new ArrayList<>();
        for (String fileName : iconNamesThird) {
            iconImageInfo = new ChooseIconImageInfo();
            iconImageInfo.resName = fileName;
            if (currentResName.equals(iconImageInfo.resName)) {
                iconImageInfo.chooseFlag = 1;
            }
            mInfoList.add(iconImageInfo);
        }
        fragment = ChooseIconGridViewFragment.newInstance(mInfoList);
        fragment.setOnClickItemChoose(this);
        fragments.add(fragment);

        ChooseIconViewPagerAdapter mAdapter = new ChooseIconViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);


    }

    /**
     * 初始化tab标记小圆点
     */
    private void initDots() {
        dotIv = new ImageView[fragments.size()];
        for (int i =0;i<fragments.size();i++){
            // Takes the first fragments.size() children of chooseIconDotLy as dots, so the layout
            // needs at least three; the first dot starts enabled because the pager opens on page
            // 0.
            dotIv[i] = (ImageView) chooseIconDotLy.getChildAt(i);
            dotIv[i].setEnabled(false);
        }
        currentIndex =0;
        dotIv[currentIndex].setEnabled(true);
    }

    @Override
    public void onItemChoose(Fragment f, String resName) {
        currentResName = resName;
        // A null f clears every page. Otherwise each page except the one that reported the click
        // is cleared, leaving a single selection across pages.
        for(int i=0; i<fragments.size(); i++) {
            ChooseIconGridViewFragment chooseIconGridViewFragment = (ChooseIconGridViewFragment) fragments.get(i);
            if (f==null || !f.equals(fragments.get(i))) {
                chooseIconGridViewFragment.clearState();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int currentIndex) {
        // The parameter shadows the field, and this.currentIndex still holds the previous page, so
        // that dot is disabled before the field is updated: swiping from page 0 to 1 enables dot 1
        // and disables dot 0.
        dotIv[currentIndex].setEnabled(true);
        dotIv[this.currentIndex].setEnabled(false);
        this.currentIndex = currentIndex;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
