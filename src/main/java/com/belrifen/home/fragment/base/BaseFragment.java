/*
 * Base for fragments that supply their own layout. onCreateView inflates it through getLayout,
 * binds views, registers on the event bus if the subclass opts in, then runs the setTitleBar and
 * inits hooks; onDestroyView undoes the binding and registration. Helpers start activities and
 * finish the host with transition animations.
 */
package com.belrifen.home.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrifen.home.tool.EventBusUtils;
import com.belrifen.home.tool.StaticUtils;

public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;

    public View mView;
    public Activity mContext;

    /**
     * mContext is assigned only after setTitleBar runs, so setTitleBar must not use it; inits runs
     * last, when both the views and mContext are ready.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = getLayout(inflater, container);
        mUnbinder = ButterKnife.bind(this, mView);

        if (isRegisterEventBus()) EventBusUtils.register(this);
        setTitleBar();
        mContext = getActivity();
        inits();
        return mView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();

        // Unregistering works only if isRegisterEventBus returns the same answer here as it did in
        // onCreateView.
        if (isRegisterEventBus()) EventBusUtils.unregister(this);
    }

    /**
     * 设置注册eventBus，默认false
     * @return
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    protected abstract View getLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract void inits();

    protected abstract void setTitleBar();

    protected void startActivity(Class<?> clzz) {
        Intent intent = new Intent();
        intent.setClass(mContext, clzz);
        startActivity(intent);
        StaticUtils.enterAnimation(mContext);
    }

    public void onDefaultFinish() {
        onDefaultFinish(0);
    }

    /**
     * A type of 0 plays the exit animation; any other value plays the enter animation.
     */
    public void onDefaultFinish(int type) {
        mContext.finish();
        if (type == 0) StaticUtils.exitAnimation(mContext);
        else StaticUtils.enterAnimation(mContext);
    }
}
