/*
 * Re-establishes the account's login session in the background, with each step chained through
 * asynchronous request callbacks. When no address is stored, or the stored one equals the fixed
 * default, querySlaveServerAddress fetches one and saves it. Otherwise the stored address goes
 * straight into Config.SERVER_URL. queryLoginKey then asks for a key, and LoginServer submits the
 * username, stored password, key and the value from getUserIdAndChannelId. A 401 from the key
 * request clears the stored address and restarts from the address lookup.
 */
package com.belrifen.home.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.SlaveServerInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTokenService extends IntentService {

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    public SessionTokenService() {
        super("SessionTokenService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (getBaseContext() != null) {
            String account = BelrifenData.getInstance().getAccount(getBaseContext());
            // The address is stored in preferences under the account name itself, with an empty
            // string as the default when nothing was saved.
            String serverUrl = (String) Preferences.getParam(getBaseContext(), account, "");
            //判断之前是否已经配置过
            if ("".equals(serverUrl) || "https://server.vendor.example/services/ajax.html".equals(serverUrl)) {
                querySlaveServerAddress(getBaseContext(), account);
            } else {
                //直接登录
                Config.SERVER_URL = serverUrl;
                queryLoginKey(getBaseContext(), BelrifenData.getInstance().getAccount(this));
            }
        }

    }

    /**
     * 查询服务连接地址
     *
     * @param context
     * @param username
     */
    private void querySlaveServerAddress(Context context, String username) {

        RequestClient.querySlaveServerAddress(context, 100, username, new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                // On success the data object maps to SlaveServerInfo. Its url becomes the global
                // server address and is persisted for the account before the key is requested.
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                    JSONObject data = response.optJSONObject("data");
                    SlaveServerInfo slaveServerInfo = new Gson().fromJson(data.toString(), SlaveServerInfo.class);
                    Config.SERVER_URL = slaveServerInfo.getUrl();
                    //保存服务器地址
                    Preferences.setParam(getBaseContext(), BelrifenData.getInstance().getAccount(context), Config.SERVER_URL);
                    queryLoginKey(context, username);
                } else {
                    // Code 201 goes on to the key request with whatever Config.SERVER_URL already
                    // holds, and any other failure code ends the chain.
                    int code = JSONParseUtils.getInt(response, "code");
                    if (402 == code) {
                        mHandler.sendEmptyMessage(0);
                    } else if (201 == code) {
                        queryLoginKey(context, username);
                    }
                }
            }
        });

    }

    /**
     * 查询登录key后登录
     *
     * @param context
     * @param username
     */
    private void queryLoginKey(Context context, String username) {
        // Raised before the request is sent and never cleared in this class.
        Config.isQueryLoginKey = true;
        RequestClient.queryLoginKey(context, username, new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                int code;
                try {
                    // getInt throws JSONException when code is absent, which is caught below and
                    // ends the chain without a retry.
                    code = response.getInt("code");
                    if (code == 200) {
                        // The key comes from the data object, while the password and third-login
                        // flag come from the stored account data for the same context.
                        final JSONObject data = JSONParseUtils.getJSONObject(response, "data");
                        String key = JSONParseUtils.getString(data, "key");
                        String password = BelrifenData.getInstance().getPwd(context);
                        LoginServer(context, username, password, key, BelrifenData.getInstance().isThirdLogin(context));
                    } else if (401 == code) {
                        //删除之前的保存的地址再重新请求
                        Preferences.setParam(context, username, "");
                        // Clearing the address first means a later run also falls back to the
                        // lookup if this one fails.
                        querySlaveServerAddress(getBaseContext(), username);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * 登录账号
     *
     * @param context
     * @param username
     * @param password
     * @param key
     */
    private void LoginServer(Context context, String username, String password, String key, int isThirdLogin) {
        RequestClient.loginServer(context, username, password, key, MyApplication.getInstance().getUserIdAndChannelId(), isThirdLogin, new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                // optInt gives 0 when code is missing, and that also counts as a failure.
                int code = response.optInt("code");
                if (code != 200) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

}
