/*
 * Shows a full-screen splash, then either signs the saved account in automatically and opens
 * MainFragmentActivity, or falls back to HomeActivity. Auto-login chains three requests:
 * querySlaveServerAddress sets Config.SERVER_URL, queryLoginKey fetches a key, and LoginServer
 * signs in and stores the user. Each callback starts the next step only on success. Any failed
 * response or network error posts ENTER_HOME to mHandler, which is the shared point that turns the
 * delayed and failed paths into the HomeActivity launch.
 */
package com.belrifen.home.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.SlaveServerInfo;
import com.belrifen.home.bean.UserInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.JoinJson;
import com.belrifen.home.tool.LanguageUtil;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;

import java.util.List;

import org.json.JSONObject;

public class WelcomeActivity extends Activity{
	
	/**
	 * Message codes posted to mHandler; SPLASH_DELAY_MILLIS is the 2000 ms wait before a delayed
	 * navigation message is delivered.
	 */
	private static final int ENTER_GUIDE = 1;
	private static final int ENTER_HOME = 2;
	private static final int SPLASH_DELAY_MILLIS = 2000;

	// splash navigation handler
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case ENTER_HOME:
				// The isFinishing check keeps a late message, such as one posted by a network
				// callback after LoginServer already finished this activity, from launching a
				// second screen.
				if (!isFinishing()) startActivity(HomeActivity.class);
				break;
			default:
				break;
			}
			// Returning false lets Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanguageUtil.initLanguage(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);


		// When this activity is not the root of its task and was started as a launcher entry (MAIN
		// action plus LAUNCHER category), it only finishes, leaving the existing task's screens in
		// place.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
				finish();
				return;
			}
		}
		// If MainFragmentActivity reports itself active, the splash closes without attempting
		// another login.
		if(MainFragmentActivity.isActive){
			finish();
			return;
		}
		intLogIn();
		initPhoneParameter();
	}

	protected void intLogIn() {

		List<UserInfo> userCount = StaticUtils.getUserCount(this);
		// accountFlag defaults to -1; with two saved accounts only 0 or 1 selects one, so -1 or 2
		// leaves the blank UserInfo created above.
		int flag = (int) Preferences.getParam(this, "accountFlag", -1);
		UserInfo user = new UserInfo();
		if (userCount.size() > 0 && flag <= userCount.size() - 1 && flag >= 0) {
			user = userCount.get(flag);
		}
		// isFirstEnter true posts ENTER_GUIDE after the splash delay and skips the login attempt
		// entirely.
		boolean guide = (boolean) Preferences.getParam(this, "isFirstEnter",
				false);
		if (guide) {
			mHandler.sendEmptyMessageDelayed(ENTER_GUIDE, SPLASH_DELAY_MILLIS);
		} else {
			// Only auto-login accounts that are not third-party logins go through the network
			// chain; any other account waits the splash delay and then goes to HomeActivity.
			if (user.isAutomaticLogin() && !user.isThirdLogin()) {
				querySlaveServerAddress(WelcomeActivity.this,user);
			} else{
				mHandler.sendEmptyMessageDelayed(ENTER_HOME, SPLASH_DELAY_MILLIS);
			}
		}

	}
	private void querySlaveServerAddress(final Activity context,final UserInfo userInfo){
		// Cached server address that LoginServer stores under the account name after a successful
		// login; used when the response carries no data object.
		final String url =(String)Preferences.getParam(context,userInfo.getUserAccount(),"");
		RequestClient.querySlaveServerAddress(context,100,userInfo.getUserAccount(),new RequestCallback<JSONObject>(true,false) {
			@Override
			public void onResponse(JSONObject response) {

				if(JSONParseUtils.isSuccessRequest(context,false,response)){
					JSONObject data = response.optJSONObject("data");
					if(data == null){
						Config.SERVER_URL = url;
					}else{
						SlaveServerInfo info = new Gson().fromJson(data.toString(),SlaveServerInfo.class);
						Config.SERVER_URL = info.getUrl();
					}
					// The key request is made without the loading flag; on failure every step
					// posts ENTER_HOME immediately rather than after the splash delay.
					queryLoginKey(context,userInfo,false);
				}else{
					mHandler.sendEmptyMessage(ENTER_HOME);
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				mHandler.sendEmptyMessage(ENTER_HOME);
			}
		});

	}
	private void queryLoginKey(final Activity context, final UserInfo userInfo,boolean isLoading) {
		// The flag is set before the request; the key read from data.key goes to LoginServer with
		// loginType 1 for third-party accounts, 0 otherwise, and since intLogIn only reaches here
		// for non-third-party accounts this path sends 0.
		Config.isQueryLoginKey=true;
		RequestClient.queryLoginKey(context, userInfo.getUserAccount(), new RequestCallback<JSONObject>(isLoading,false) {

			@Override
			public void onResponse(JSONObject response) {
				if(JSONParseUtils.isSuccessRequest(context,false,response)){
					JSONObject data = JSONParseUtils.getJSONObject(response,"data");
					String loginKey = JSONParseUtils.getString(data,"key");
					LoginServer(context,userInfo,loginKey,userInfo.isThirdLogin()?1:0);
				}else{
					mHandler.sendEmptyMessage(ENTER_HOME);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				mHandler.sendEmptyMessage(ENTER_HOME);
			}
		});
	}
	private void LoginServer(final Activity context, final UserInfo userInfo,String loginKey,int loginType){

		// On success, merges the server's UserInfo with the locally held account, password and
		// auto-login flag, stores it in BelrifenData, persists the server URL, auto-login flag and
		// account JSON, then opens MainFragmentActivity and finishes.
		RequestClient.loginServer(context, userInfo.getUserAccount(), userInfo.getPassWord(), loginKey, MyApplication.getInstance().getUserIdAndChannelId(), loginType, new RequestCallback<JSONObject>(false,false) {

			@Override
			public void onResponse(JSONObject response) {
				// The response can arrive after the user has left the splash; returning early
				// keeps a finishing activity from opening the main screen.
				if (isFinishing()) return;
				if(JSONParseUtils.isSuccessRequest(context,false,response)){

					ILogger.d("信息=="+userInfo);
					UserInfo data = JSONParseUtils.parseUserInfo(response);
					data.setUserAccount(userInfo.getUserAccount());
					data.setPassWord(userInfo.getPassWord());
					data.setIsAutoLogin(userInfo.isAutomaticLogin());
					data.setThirdLogin(false);
					String icon = data.getUserIcon();//URL
					// Only a non-empty icon replaces the saved one; the parsed URL goes into
					// userInfo and is then copied into data, so an empty icon keeps the earlier
					// icon, while the bundle below carries the raw value.
					if(!"".equals(icon)){
						userInfo.setUserIcon(StaticUtils.parseUrl(icon));
					}
					data.setUserIcon(userInfo.getUserIcon());
					ILogger.d(data.toString());
					BelrifenData.getInstance().setUserInfo(data);
					// Storing Config.SERVER_URL under the account name is what
					// querySlaveServerAddress reads back as its fallback on the next launch.
					Preferences.setParam(WelcomeActivity.this,data.getUserAccount(), Config.SERVER_URL);
					Preferences.setParam(WelcomeActivity.this,"automatic_login",true);
					// The saved account JSON is built from userInfo, the local object with the
					// updated icon, not from the server's data.
					Preferences.setParam(WelcomeActivity.this,"accountInfo",JoinJson.joinUserInfoJson(userInfo));
					Bundle bundle = new Bundle();
					bundle.putString("avatar", icon);
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this,MainFragmentActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					StaticUtils.enterAnimation(context);
					WelcomeActivity.this.finish();
				}else{
					mHandler.sendEmptyMessage(ENTER_HOME);
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				mHandler.sendEmptyMessage(ENTER_HOME);
			}
		});
	}

	/**
	 * Starts the given activity with the enter animation and finishes, so the splash is not left
	 * on the back stack.
	 */
	protected void startActivity(Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(this, cla);
		startActivity(intent);
		StaticUtils.enterAnimation(this);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing all pending messages stops a delayed ENTER_HOME from opening HomeActivity
			// after the user has backed out.
			mHandler.removeCallbacksAndMessages(null);
			finish();
			StaticUtils.exitAnimation(this);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Logs the screen size in pixels, density and dpi next to a reference list of dpi buckets;
	 * nothing is stored.
	 */
	private void initPhoneParameter() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		int densityDpi = dm.densityDpi;
		ILogger.i("宽度(像素)="+screenWidth+",高度(像素)="+screenHeight+",密度="+density+",密度DPI="+densityDpi+",对应文件夹 120>ldpi"+",160>mdpi"+",240>hdpi"+",320>xhdpi"+",480>xxhdpi"+",560dp>xxxhdpi");   
	}
}
