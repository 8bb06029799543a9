/* Plain stand-in for the JPush SDK (cn.jpush, not served by any registry): the push service the app declares; it
 * offers no binding and does nothing. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
