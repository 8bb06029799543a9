/*
 * Keeps one shared in-memory copy of the signed-in user's record, a price string and the chosen
 * server address. getUser fills the cached record from the "accountInfo" preference on first use,
 * and every per-field getter calls it, so any of them can trigger that load. isLogin only inspects
 * the cache, so it reports false until getUser or setUserInfo has run. logoutClearData drops both
 * the cache and the stored preference.
 */
package com.belrifen.home.bean;

import android.content.Context;
import android.text.TextUtils;

import com.belrifen.home.lib.Config;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.logger.ILogger;

public class BelrifenData {
    private UserInfo userInfo;
    private static BelrifenData esiData;
    private String mPrice;

    /**
     * Created on the first call; all later calls return the same object and share its cached
     * fields.
     */
    public static BelrifenData getInstance() {
        if (esiData == null) {
            esiData = new BelrifenData();
        }
        return esiData;
    }

    /**
     * Only while the global address is still the default does this look up a per-account address,
     * stored with the account name as its key. A non-empty value replaces Config.SERVER_URL for
     * the whole app, so later calls just return it.
     */
    public String getSlaveUrl(Context context) {
        if ("https://api.smarthome.example/services/ajax.html".equals(Config.SERVER_URL)) {
            String param = (String) Preferences.getParam(context, getAccount(context), "");
            if (!"".equals(param)) {
                Config.SERVER_URL = param;
                return Config.SERVER_URL;
            }
            return "https://api.smarthome.example/services/ajax.html";
        }
        return Config.SERVER_URL;
    }

    public void logoutClearData(Context context) {
        this.userInfo = null;
        this.userInfo = null;
        Preferences.removeParam(context, "accountInfo");
    }

    /**
     * Never returns null. The result is either the stored record, accepted only when it parses and
     * its regid is non-empty, or a fresh UserInfo. That fresh record also stays cached, so
     * preferences are not read again until logout or setUserInfo clears or replaces it.
     */
    public UserInfo getUser(Context context) {
        if (userInfo != null) {
            return userInfo;
        }
        userInfo = new UserInfo();
        String param = (String) Preferences.getParam(context, "accountInfo", "");
        if (!TextUtils.isEmpty(param)) {
            UserInfo mUserInfo = JSONParseUtils.parseUserInfo(param);
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getRegid())) {
                userInfo = mUserInfo;
            }
        }
        return userInfo;
    }

    public boolean isLogin() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getRegid());
    }

    /**
     * Read once from the "price" preference with "1.0" as its default, then served from memory.
     */
    public String getPrice(Context context) {
        if (mPrice == null) {
            mPrice = (String) Preferences.getParam(context, "price", "1.0");
        }
        return mPrice;
    }

    /**
     * Only the cached value changes and the "price" preference is not written; null is ignored.
     */
    public void setPrice(String price) {
        if (price != null) {
            mPrice = price;
        }
    }

    public String getUserId(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.getRegid();
        }
        return "";
    }

    public String getAccount(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            ILogger.d("BelrifenData---->getUserAccount()==" + user.getUserAccount());
            return user.getUserAccount();
        }
        return "";
    }

    public int isThirdLogin(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.isThirdLogin() ? 1 : 0;
        }
        return 0;
    }

    public String getPwd(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.getPassWord();
        }
        return "";
    }

    public String getShowName(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.getShowName();
        }
        return "";
    }

    public String getAvatar(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.getUserIcon();
        }
        return null;
    }

    public String getUserName(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.getShowName();
        }
        return "";
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
