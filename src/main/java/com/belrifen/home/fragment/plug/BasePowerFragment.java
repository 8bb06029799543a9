/*
 * Defines what a fragment bound to one plug device must do: accept a DeviceInfo pushed in, and
 * return the one it currently holds.
 */
package com.belrifen.home.fragment.plug;

import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.fragment.base.BaseFragment;

public abstract class BasePowerFragment extends BaseFragment {

    /**
     * 更新相应fragment绑定的插座数据
     * @param deviceInfo
     */
    public abstract void updateFragmentData(DeviceInfo deviceInfo);

    /**
     * 获取相应Fragment绑定插座数据
     * @return
     */
    public abstract DeviceInfo getPowerPlugInfo();
}
