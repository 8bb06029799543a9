/*
 * Empty subclass of the push library's JCommonService, so all behavior is inherited.
 */
package com.belrifen.home.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
