/*
 * Single callback that hands over one PowerPlugInfo object per call.
 */
package com.belrifen.home.listener;

import com.belrifen.home.bean.PowerPlugInfo;

public interface UpdatePowerDataListener {
    void sendPowerData(PowerPlugInfo powerPlugInfo);
}
