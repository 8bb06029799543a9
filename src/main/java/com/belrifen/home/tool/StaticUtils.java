/*
 * Static helpers for an Android app. They cover screen transition animations, MD5 hashing, list
 * min and max, text size spans, click debouncing and drawable lookup by name through reflection.
 * They also handle timestamp conversion with DST offsets, Wi-Fi SSID and IP queries, parsing an
 * XML asset into DeviceSnInfo entries, per-port icon names kept in Preferences, localized sensor
 * names and a custom string ordering. The only field, lastClickTime, is shared mutable state read
 * and written by isFastDoubleClick. The time helpers build on each other: getDstOffsetTime and
 * getRealTime go through timesTamp, timesDate, dateFormat and stringFormat, all of which use the
 * default locale and time zone. Many methods catch checked exceptions and return a fallback value
 * instead.
 */
package com.belrifen.home.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Xml;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.DeviceSnInfo;
import com.belrifen.home.bean.UserInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.logger.ILogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StaticUtils {
	/**
	 * Time in milliseconds of the last click that isFastDoubleClick accepted. It starts at 0, so
	 * the first call sees a huge difference and is always accepted.
	 */
	private static long lastClickTime;

	/**
	 * Incoming screen slides in from the right and the outgoing one leaves to the left. It only
	 * takes effect when called right after startActivity or finish.
	 */
	public static void enterAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	/**
	 * Reverse of enterAnimation: the incoming screen comes from the left and the outgoing one
	 * leaves to the right.
	 */
	public static void exitAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}


	/**
	 * Vertical variant: the incoming screen enters from the bottom and the outgoing one leaves
	 * through the top.
	 */
	public static void enterAnimationBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.in_from_bottom,
				R.anim.out_to_top);
	}

	/**
	 * Reverse of enterAnimationBottom: the incoming screen drops in from the top and the outgoing
	 * one leaves downward.
	 */
	public static void exitAnimationBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.in_from_top,
				R.anim.out_to_bottom);
	}

	// Returns the middle 16 hex characters of the MD5 digest.
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// The digest is taken over the UTF-8 bytes of the input.
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();
		StringBuilder md5StrBuff = new StringBuilder();
		// Each byte is masked with 0xFF to avoid sign extension and padded to two hex digits,
		// giving 32 characters in total. For example, byte 0x0A becomes "0a", not "a".
		for (byte b : byteArray) {
			if (Integer.toHexString(0xFF & b).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & b));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & b));
		}
		// Characters 8 through 23 of the 32-character hex string, which are the hex of digest
		// bytes 4 through 11.
		return md5StrBuff.substring(8, 24).toLowerCase();
	}

	/**
	 * Returns the largest value, or 0 for an empty list. It seeds from the first element, so an
	 * all-negative list such as [-3, -1] still returns -1.
	 */
	public static float getMax(List<Float> values) {
		float max = 0;
		if (values.size() > 0) {
			max = values.get(0);
			for (int i = 0; i < values.size(); i++) {
				if (values.get(i) > max) {
					max = values.get(i);
				}
			}
			return max;
		}
		return max;
	}

	/**
	 * Same logic as the List overload. An argument typed as ArrayList resolves here because this
	 * is the more specific overload.
	 */
	public static float getMax(ArrayList<Float> values) {
		float max = 0;
		if (values.size() > 0) {
			max = values.get(0);
			for (int i = 0; i < values.size(); i++) {
				if (values.get(i) > max) {
					max = values.get(i);
				}
			}
			return max;
		}
		return max;
	}

	/**
	 * Returns the smallest value, or 0 for an empty list. For example, [4, 2.5, 7] gives 2.5.
	 */
	public static float getMin(ArrayList<Float> values) {
		float min = 0;
		if (values.size() > 0) {
			min = values.get(0);
			for (int i = 0; i < values.size(); i++) {
				if (values.get(i) < min) {
					min = values.get(i);
				}
			}
			return min;
		}
		return min;
	}

	/**
	 * True as soon as any value is strictly above 1000. A value of exactly 1000 does not count,
	 * and an empty list gives false.
	 */
	public static boolean anyOver1000(List<Float> values) {
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i) > 1000) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies an AbsoluteSizeSpan of sp pixels (not dip) to the last frompos characters. For
	 * "25.5°" with frompos 2, the span covers indices 3 to 5, which is "5°".
	 */
	public static Spannable changeFontSize(int sp, String text, int frompos) {
		Spannable wordtoSpan = new SpannableString(text);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(sp), wordtoSpan.length()
						- frompos, wordtoSpan.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return wordtoSpan;
	}

	/**
	 * Sizes the range from length-min to length-endpos, with the size converted from dip to pixels
	 * by DensityUtils.
	 */
	public static Spannable changeFontSize(int spi, String text, int min,
			int endpos, Context context) {
		Spannable wordtoSpan = new SpannableString(text);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context,
				spi)), wordtoSpan.length() - min, wordtoSpan.length() - endpos,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return wordtoSpan;
	}

	/**
	 * Like the first overload, but the size is given in dip and converted to pixels.
	 */
	public static Spannable changeFontSize(int sp, String text, int fromPos,
			Context context) {
		Spannable wordtoSpan = new SpannableString(text);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context,
				sp)), wordtoSpan.length() - fromPos, wordtoSpan.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return wordtoSpan;
	}

	/**
	 * Formats a value in tenths as degrees. 235 becomes "23.5°" with the "5" at index 3 shrunk to
	 * 12 dip. 230 becomes "23°" with an empty range at the end, so nothing is resized. -235 also
	 * takes the decimal branch and gives "-23.5°".
	 */
	public static Spannable getSpannable(int value, Context context) {
		Spannable spanny;
		if (value % 10 != 0) {
			spanny = changeFontSize(12, value / 10.0 + "°", 2, 1, context);
		} else {
			spanny = changeFontSize(12, value / 10 + "°", 0, 0, context);
		}
		return spanny;
	}

	/**
	 * Uses a default window of 1000 ms.
	 */
	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(1000);
	}

	/**
	 * Returns true when called again within time ms of the last accepted click. A true result does
	 * not move lastClickTime. For example, after an accepted click at 5000, taps at 5400 and 5900
	 * are rejected and 6000 is accepted, since 1000 is not less than 1000. A difference of zero or
	 * less is also accepted and resets the stamp.
	 */
	public static boolean isFastDoubleClick(int time) {
		long time1 = System.currentTimeMillis();
		long timeD = time1 - lastClickTime;
		if (0 < timeD && timeD < time) {
			return true;
		}
		lastClickTime = time1;
		return false;
	}

	/**
	 * Finds the public R.drawable field called name by reflection and returns its id. If no such
	 * field exists, it returns ic_appliance0.
	 */
	public static int getIdByName(String name) {
		int id = R.drawable.ic_appliance0;
		try {
			Class c1 = R.drawable.class;
			Field field = c1.getField(name);
			// R.drawable fields are static, so the argument passed to getInt is ignored.
			id = field.getInt(field.getName());
		} catch (IllegalArgumentException | SecurityException
				| NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static String timesDate(int tt, String formatString) {
		// tt is seconds since the epoch. It is multiplied by 1000L as a long so the millisecond
		// value cannot overflow int, and it is formatted in the default time zone.
		return new SimpleDateFormat(formatString, Locale.getDefault()).format(
				new Date(tt * 1000L));
	}

	/**
	 * Parses a "yyyy/MM/dd/HH/mm/ss" string in the default time zone and returns epoch seconds as
	 * a string, or null when parsing fails. In UTC, "1970/01/01/00/00/10" gives "10".
	 */
	public static String timesTamp(String s) {
		String times = null;
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss",
				Locale.getDefault());
		java.util.Date date;
		try {
			date = sdf1.parse(s);
			times = String.valueOf(date.getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}

	public static void scrollToRight(final View scroll, final View inner,
			final int distance) {
		// Handler() binds to the calling thread's Looper, so these scroll helpers must be called
		// from a thread that has one. The scroll runs later, as a posted message.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// Scrolls to the right edge, which is content width minus viewport width, but
				// never less than distance. Inner 900 and scroll 400 give 500; with distance 600
				// the result is 600.
				int offset = inner.getMeasuredWidth() - scroll.getWidth();
				if (offset < distance) {
					offset = distance;
				}
				scroll.scrollTo(offset, 0);
			}
		});
	}

	public static void scrollToLeft(final View scroll, final View inner,
			final int distance) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// Both branches yield distance, so the view always scrolls to x = distance.
				int offset = distance == 0 ? 0 : distance;
				scroll.scrollTo(offset, 0);
			}
		});
	}

	/**
	 * Resets the trailing fields of a slash-separated time. Format 0 replaces the last 6
	 * characters with "/00/00", format 1 the last 9 with "/00/00/00", and any other value the last
	 * 12 with "/01/00/00/00". For example, ".../13/45/30" with format 0 becomes ".../13/00/00".
	 */
	public static String timeToZero(int format, String time, int dst2) {
		String newtime;
		if (format == 0) {
			// The cut-off suffix becomes a regex anchored with $, so only the end of the string is
			// replaced. Digits and slashes have no special meaning in a regex.
			newtime = time.replaceAll(time.substring(time.length() - 6,
					time.length()) + "$", "/00/00");
			ILogger.e(newtime);
		} else if (format == 1) {
			newtime = time.replaceAll(time.substring(time.length() - 9,
					time.length()) + "$", "/00/00/00");
		} else {
			newtime = time.replaceAll(time.substring(time.length() - 12,
					time.length()) + "$", "/01/00/00/00");
		}
		return newtime;
	}

	public static String getVersion(Context context) {
		try {
			PackageInfo manager = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// Returns "1.0" if looking up the package info throws.
			return manager.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "1.0";
	}

	public static String getAppNameAndVersion(Context context) {
		// Label and version are joined with no separator. For example, "Home" and "2.1" give
		// "Home2.1".
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() +
				getVersion(context);
	}

	public static boolean matchEmail(String email) {
		String str = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
		return Pattern.compile(str).matcher(email).matches();
	}

	/**
	 * Shows a message-only dialog whose single OK button sits in the negative slot with no click
	 * listener.
	 */
	public static void showCustomDialog(Context context, int id) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(id).setNegativeButton(getString(context, R.string.ok), null).create()
				.show();
	}

	/**
	 * Same dialog as the overload above, with the message given as text.
	 */
	public static void showCustomDialog(Context context, String password) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(password).setNegativeButton(getString(context, R.string.ok), null).create()
				.show();
	}

	/**
	 * Takes the last "/" segment and cuts it at its last dot. "/a/b/file.tar.gz" gives "file.tar",
	 * and a segment with no dot gives "". split drops trailing empty strings, so "/a/b.c/" gives
	 * "b".
	 */
	public static String parseUrl(String path) {
		String routineName;
		String[] split = path.split("/");
		String s = split[split.length - 1];
		int i = s.lastIndexOf(".");
		if (i != -1) {
			routineName = s.substring(0, i);
		} else {
			routineName = "";
		}
		return routineName;
	}

	/**
	 * Keeps only users whose isThirdLogin() is false, in their original order. Null input yields
	 * an immutable empty list; otherwise the result is a new mutable list.
	 */
	public static List<UserInfo> getUserCount(List<UserInfo> mUsers) {
		if (mUsers == null) {
			return Collections.emptyList();
		} else {
			List<UserInfo> _mUsers = new ArrayList<UserInfo>();
			for (UserInfo userInfo : mUsers) {
				if (!userInfo.isThirdLogin()) {
					_mUsers.add(userInfo);
				}
			}
			return _mUsers;
		}
	}

	protected static List<UserInfo> initAccountInfo(Activity activity) {
		List<UserInfo> Infos;
		try {
			// Reads every stored UserInfo row through the app-wide xUtils database. A DbException
			// falls back to an immutable empty list.
			Infos = MyApplication.dbUtils.findAll(Selector
					.from(UserInfo.class));
		} catch (DbException e) {
			e.printStackTrace();
			Infos = Collections.emptyList();
		}
		return  Infos;
	}

	public static List<UserInfo> getUserCount(Activity activity) {
		return getUserCount(initAccountInfo(activity));
	}

	@SuppressLint("DefaultLocale")
	public static int getCountry(Resources resources) {
		String country;
		int city;
		country = resources.getConfiguration().locale.getCountry();
		if (TextUtils.isEmpty(country)) {
			country = Locale.getDefault().getCountry();
		}
		if ("CN".equals(country)) {
			city = 0;
		} else if ("DE".equals(country)) {
			city = 1;
		} else if ("FR".equals(country)) {
			city = 2;
		} else if ("UK".equals(country) || "GB".equals(country)) {
			city = 3;
		} else if ("SW".equals(country) || "SE".equals(country)) {
			city = 4;
		} else {
			city = 5;
		}
		return city;
	}

	/**
	 * Returns the connected SSID with the surrounding double quotes removed, so "\"HomeNet\""
	 * becomes HomeNet. It returns "" when the WifiManager or connection info is null. The length >
	 * 2 check leaves a bare "\"\"" unchanged.
	 */
	public static String getSSid(Context mContext) {
		String ssid = "";
		WifiManager mWifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		if (mWifiManager != null) {
			WifiInfo info = mWifiManager.getConnectionInfo();
			if (info != null) {
				ssid=info.getSSID();
				if ((ssid.length() > 2) && (ssid.startsWith("\"") && ssid.endsWith("\""))){
					ssid=ssid.substring(1, ssid.length() - 1);
				}
			}
		}
		return ssid;
	}

	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Height of the default display in pixels, read through the deprecated Display.getHeight.
		return wm.getDefaultDisplay().getHeight();
	}

	public static String getLocalIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int i = wifiInfo.getIpAddress();
		System.out.println("ipAddress==" + i);
		return String.format(Locale.getDefault(), "%d.%d.%d.%d", i & 0xff,
				i >> 8 & 0xff, i >> 16 & 0xff, i >> 24 & 0xff);
	}

	/**
	 * Pull-parses the asset file txt. A deviceInfo start tag opens a new DeviceSnInfo, known child
	 * tags fill its fields, and the matching end tag appends it to the result. Child tags seen
	 * outside a deviceInfo are ignored. An IO or XML error ends parsing and returns whatever has
	 * been collected so far.
	 */
	public static List<DeviceSnInfo> parse(Context mContext, String txt) {
		List<DeviceSnInfo> titleList = new ArrayList<>();
		DeviceSnInfo currentTitle = null;

		XmlPullParser parser = Xml.newPullParser();
		try {
			InputStream is = mContext.getResources().getAssets().open(txt);
			parser.setInput(is, "utf-8");
			int type;
			String element;
			// Each pass reads the current event and then advances with next() at the bottom.
			// nextText() leaves the parser on the child's END_TAG, which that next() then steps
			// past.
			while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					element = parser.getName();
					if (element.equalsIgnoreCase("deviceInfo"))
						currentTitle = new DeviceSnInfo();
					else if (currentTitle != null) {
						if (element.equalsIgnoreCase("imagePath")) {
							currentTitle.imagePath = parser.nextText();
						} else if (element.equalsIgnoreCase("deviceName")) {
							currentTitle.deviceName = parser.nextText();
						} else if (element.equalsIgnoreCase("markSn")) {
							currentTitle.mMarkSn = parser.nextText();
						} else if (element.equalsIgnoreCase("deviceType")) {
							// Non-numeric text in deviceType, county or uiShow throws
							// NumberFormatException, which this catch does not handle, so it
							// reaches the caller.
							currentTitle.deviceType = Integer.parseInt(parser
									.nextText());
						} else if (element.equalsIgnoreCase("county")) {
							currentTitle.county = Integer.parseInt(parser
									.nextText());
						} else if (element.equalsIgnoreCase("uiShow")) {
							currentTitle.uiShow = Integer.parseInt(parser
									.nextText());
						}
					}
					break;

				case XmlPullParser.END_TAG:
					element = parser.getName();
					if (element.equalsIgnoreCase("deviceInfo")
							&& currentTitle != null) {
						titleList.add(currentTitle);
						currentTitle = null;
					}
					break;
				}
				parser.next();
			}
			is.close();
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return titleList;
	}

	/**
	 * Returns the id of the drawable named by string, found with getDeclaredField on the static
	 * field, or wifi_more when no field has that name.
	 */
	public static int setBackGroundResource(String string) {
		int value = R.drawable.wifi_more;
		try {
			Field field = R.drawable.class.getDeclaredField(string);
			value = field.getInt(null);
		} catch (IllegalAccessException | IllegalArgumentException
				| NoSuchFieldException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int getColor(JSONObject state) throws JSONException {
		// Builds an opaque color from the integer keys "r", "g" and "b". A missing or non-integer
		// key throws JSONException to the caller.
		return Color.rgb(state.getInt("r"), state.getInt("g"),
				state.getInt("b"));
	}

	public static String encode(String name) {
		String newName = "";
		try {
			// Form-style URL encoding in UTF-8, so a space becomes "+". Returns "" if encoding
			// fails.
			newName = URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newName;
	}

	public static String getCurrentDate() {
		// Today's date in the default time zone, formatted as yyyy-MM-dd.
		SimpleDateFormat formatter = StaticUtils
				.dateFormat("yyyy-MM-dd");
		String todate = formatter.format(new Date());
		return todate;
	}

	public static boolean isApplicationBroughtToBackground(
			final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the package of the top activity in the most recent task with this app's
		// package. True means some other package is in front.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return !tasks.isEmpty()
				&& !tasks.get(0).topActivity.getPackageName().equals(
						context.getPackageName());
	}

	public static boolean isCall(Activity context) {
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// True unless the device reports no phone radio, that is PHONE_TYPE_NONE.
		return telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * Converts local wall-clock fields (monty is 1-based) to epoch seconds, then adds the raw zone
	 * offset and the DST offset for that moment. In UTC+1 with DST active, local 12:00 parses to
	 * 10:00 UTC, and adding 3600+3600 gives the epoch of 12:00 UTC. Returns 0 if parsing fails.
	 */
	@SuppressWarnings("deprecation")
	public static int getDstOffsetTime(int year, int monty, int day, int hour,
			int min, int second) {
		int ts = 0;
		try {
			Date date = StaticUtils
					.dateFormat("yyyy-MM-dd HH:mm:ss").parse(StaticUtils
							.stringFormat("%04d-%02d-%02d %02d:%02d:%02d",
									year, monty, day, hour, min, second));
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// The DST offset is read for the given date itself, not for the current time.
			int dstOffset = cal.get(Calendar.DST_OFFSET);
			ts = Integer.parseInt(StaticUtils
					.timesTamp(StaticUtils.stringFormat(
							"%04d/%02d/%02d/%02d/%02d/%02d", year, monty, day,
							hour, min, second)));
			ts += TimeZone.getDefault().getRawOffset() / 1000 + dstOffset / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ts;
	}

	/**
	 * Inverse of getDstOffsetTime. With the previous example, subtracting 3600 gives the 11:00 UTC
	 * instant, which is 13:00 local with DST offset 3600. Subtracting that too gives 10:00 UTC,
	 * formatted as local 12:00. Returns "" if parsing fails.
	 */
	@SuppressWarnings("deprecation")
	public static String getRealTime(int ts) {
		String mDstTime = "";
		try {
			Calendar cal = Calendar.getInstance();
			ts -= TimeZone.getDefault().getRawOffset() / 1000;
			// The format-then-parse round trip exists only to get a Date for the shifted instant,
			// so the calendar can read its DST offset.
			String str = StaticUtils
					.timesDate(ts, "yyyy-MM-dd HH:mm:ss");
			Date date = StaticUtils
					.dateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
			cal.setTime(date);
			int off = cal.get(Calendar.DST_OFFSET);
			ts -= off / 1000;
			mDstTime = StaticUtils.timesDate(ts, "yyyy/MM/dd/HH/mm/ss");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mDstTime;
	}

	public static String stringFormat(String format, Object... args) {
		// Uses the default locale, so %d output uses that locale's digits.
		return String.format(Locale.getDefault(), format, args);
	}

	public static SimpleDateFormat dateFormat(String format) {
		// Builds a new instance on each call, so callers on different threads never share one;
		// SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(format, Locale.getDefault());
	}

	/**
	 * For each switch port i, reads the icon name stored under sn + i + "name" (sn "AB12", port 0
	 * gives key "AB120name"), defaulting to ic_appliance0. isSize is checked once before the loop.
	 * If the icon list already has one entry per switch, entries are overwritten in place;
	 * otherwise names are inserted at index i and existing entries shift right. In local mode,
	 * port names such as "<ports>1" follow the same pattern.
	 */
	public static void setIconName(Context context, DeviceInfo info) {
		List<String> pIconNameList = info.getPowerPlugInfo().
				getpIconNameList();
		List<String> mPname = info.getPname();
		int size = info.getPowerPlugInfo().getSwitchX().size();
		boolean isSize = pIconNameList.size() == size;
		for (int i = 0; i < size; i++) {
			String name = (String) Preferences.getParam(context,
					info.getSn() + i + "name", "ic_appliance0");
			if (isSize) {
				pIconNameList.set(i, name);
				if (Config.isLocalMode) {
					mPname.set(i, context.getString(R.string.ports) + (i + 1));
				}
			} else {
				pIconNameList.add(i, name);
				if (Config.isLocalMode) {
					mPname.add(i, context.getString(R.string.ports) + (i + 1));
				}
			}
		}
	}

	/**
	 * Removes the key sn + "name" and every per-port key sn + i + "name", the same keys that
	 * setIconName reads.
	 */
	public static void removeIconName(Context context, DeviceInfo info) {
		Preferences
				.removeParam(context, info.getSn() + "name");
		for (int i = 0; i < info.getPowerPlugInfo().getSwitchX().size(); i++) {
			Preferences.removeParam(context,
					info.getSn() + i + "name");
		}
	}

	@SuppressWarnings("rawtypes")
	public static int getStatusBarHeight(Context context) {
		Class c;
		int result = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Maps a sensor type code to a display name through showName. Codes 1 and 41 share the
	 * temperature strings, and 2 and 42 share humidity. Type 25 is a smart button when sessionSN
	 * is 0 and a door bell otherwise. Type 0 and unlisted codes return "".
	 */
	public static String getSensorName(Context context, int type,
			String pname, int sessionSN) {
		String name1 = "";

		switch (type) {
		case 0:

			break;
		case 1:
			name1 = showName(context, pname,
					R.string.temperature_sensor_default,
					R.string.temperature_sensor);
			break;
		case 2:

			name1 = showName(context, pname, R.string.humidity_sensor_default,
					R.string.humidity_sensor);
			break;
		case 3:
			name1 = showName(context, pname, R.string.light_sensor_default,
					R.string.light_sensor);
			break;
		case 4:
			name1 = showName(context, pname, R.string.noise_sensor_default,
					R.string.noise_sensor);
			break;

		case 5:
			name1 = showName(context, pname,
					R.string.air_quality_sensor_default,
					R.string.air_quality_sensor);
			break;
		case 6:

			name1 = showName(context, pname, R.string.pressure_sensor_default,
					R.string.pressure_sensor);
			break;
		case 20:
			name1 = showName(context, pname, R.string.motion_sensor_default,
					R.string.motion_sensor);
			break;
		case 21:
			name1 = showName(context, pname, R.string.door_sensor_default,
					R.string.door_sensor);
			break;

		case 23:

			name1 = showName(context, pname, R.string.smoke_sensor_default,
					R.string.smoke_sensor);
			break;
		case 24:

			name1 = showName(context, pname, R.string.flood_sensor_default,
					R.string.flood_sensor);
			break;
		case 25:
			if (sessionSN == 0)
				name1 = showName(context, pname, R.string.smart_button_default,
						R.string.smart_button);
			else
				name1 = showName(context, pname, R.string.door_bell_default,
						R.string.door_bell);
			break;
		case 41:

			name1 = showName(context, pname,
					R.string.temperature_sensor_default,
					R.string.temperature_sensor);
			break;
		case 42:

			name1 = showName(context, pname, R.string.humidity_sensor_default,
					R.string.humidity_sensor);
			break;
		case 225:

			name1 = showName(context, pname, R.string.remote_control_default,
					R.string.remote_control);
			break;
		case 227:
			name1 = showName(context, pname, R.string.smart_bulb_default,
					R.string.smart_bulb);
			break;
		case 228:
			name1 = showName(context, pname, R.string.strobe_siren_default,
					R.string.strobe_siren);
			break;

		default:
			break;
		}

		return name1;
	}

	/**
	 * In local mode the default string always replaces pname. Otherwise, a pname equal to the
	 * default string (ignoring case) is swapped for the nameID string, and any other custom name
	 * is kept.
	 */
	private static String showName(Context context, String pname, int defaultID,
			int nameID) {
		if (Config.isLocalMode) {
			pname = getString(context, defaultID);
		} else {
			String name1 = getString(context, defaultID);
			pname = name1.equalsIgnoreCase(pname) ? getString(context, nameID)
					: pname;

		}
		return pname;
	}

	private static String getString(Context context, int id) {
		return context.getString(id);
	}


	/**
	 * Raw zone offset in whole hours, excluding DST and truncated toward zero. For example, +5:30
	 * gives 5 and -3:30 gives -3.
	 */
	public static int getZoneOff() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		return (cal.get(Calendar.ZONE_OFFSET)) / 60 / 60 / 1000;
	}


	/**
	 * Zone offset plus the current DST offset, in whole hours. For example, UTC+1 with DST in
	 * effect gives 2.
	 */
	public static int getZoneOff1() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int dst = (cal.get(Calendar.DST_OFFSET));
		return (cal.get(Calendar.ZONE_OFFSET) + dst) / 60 / 60 / 1000;
	}

	/**
	 * Current DST offset in whole hours; 0 when DST is not in effect.
	 */
	public static int getDaylightZeon() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		return (cal.get(Calendar.DST_OFFSET)) / 60 / 60 / 1000;
	}

	public static boolean isSDCardValid() {

		// True only for MEDIA_MOUNTED; read-only media counts as not valid.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}

	/**
	 * mkdir creates only the last path component, so it fails when parent folders are missing.
	 * Either outcome is logged.
	 */
	public static void creatFolder(File file) {
		if (!file.exists()) {
			try {
				boolean result = file.mkdir();
				ILogger.d("generateUri "
						+ file
						+ " result: "
						+ (result ? "succeeded" : "failed"));
			} catch (Exception e) {
				ILogger.e("generateUri failed: " + file, e);
			}
		}
	}

	public static String getAppName(Context context) {
		int labelResId = 0;
		String versionName = null;
		try {
			// Resolves the application's label resource id to a string. Returns null if the
			// package lookup fails.
			labelResId = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).applicationInfo.labelRes;
			versionName = context.getResources().getString(labelResId);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Checks every entry and keeps the icon of the last match, defaulting to unknow_device. An
	 * entry matches when the first four characters equal its mMarkSn's and either the sn is a
	 * MELODY_LIGHT or characters 6 to 8 also match. For example, "ABCDxxEFG" matches "ABCDyyEFG".
	 */
	public static int getDeviceIcon(String sn, List<DeviceSnInfo> infos) {
		int value = R.drawable.unknow_device;
		for (DeviceSnInfo info : infos) {
			if ((DeviceUtil.Companion.getDeviceType(sn) == DeviceType.MELODY_LIGHT && TextUtils
					.substring(sn, 0, 4).equals(
							TextUtils.substring(info.mMarkSn, 0, 4)))
					|| (TextUtils.substring(sn, 0, 4).equals(TextUtils
							.substring(info.mMarkSn, 0, 4)) && TextUtils
							.substring(sn, 6, 9).equals(
									TextUtils.substring(info.mMarkSn, 6, 9)))) {
				try {
					value = R.drawable.class.getDeclaredField(info.imagePath)
							.getInt(null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

	private static String getLocalIP(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Reads the IP through the application context's WifiManager and keeps only the first
		// three octets.
		int ipAddress = wm.getConnectionInfo().getIpAddress();
		return intToIp(ipAddress);
	}

	public static String intToIp(int i) {

		// Converts a little-endian int to its first three octets only. For example, 0x0101A8C0
		// gives "192.168.1" and the fourth byte is dropped.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF);

	}

	public static String getIP(Context context) {
		return getLocalIP(context) + ".255";
	}

	public static GradientDrawable changeToCorner(int color, Context context) {
		// color >> 24 is the signed alpha byte. An opaque 0xFF336699 gives -1 and is used as is.
		// Alpha 0 (for example 0x00336699, or 0) gives 0 and picks rule_corner_color instead.
		int first = color >> 24;
		GradientDrawable drawable = new GradientDrawable();
		if (first == 1) {
			drawable.setColor(color);
		} else if (first == 0) {
			drawable.setColor(context.getResources()
					.getColor(R.color.rule_corner_color));
		} else {
			drawable.setColor(color);
		}
		// Corner radius is 25 dp, converted to pixels.
		drawable.setCornerRadius(DensityUtils.dp2px(context, 25));
		return drawable;
	}

	/**
	 * Exchange sort in O(n²) that swaps whenever singleSort says the earlier string ranks higher,
	 * producing ascending order. It sorts a copied array, so the input list is untouched. The
	 * returned list is fixed-size, so add and remove throw.
	 */
	public static List<String> listSort(List<String> asList) {
		String[] arr = asList.toArray(new String[asList.size()]);
		for (int i = 0; i < arr.length - 1; i++) {
			for (int j = i + 1; j < arr.length; j++) {
				if (singleSort(arr[i], arr[j]) == 1) {
					String baklistStr = arr[i];
					arr[i] = arr[j];
					arr[j] = baklistStr;
				}
			}
		}
		return Arrays.asList(arr);
	}

	/**
	 * Compares char codes position by position over the shorter length, and the first differing
	 * pair decides. If every compared pair ties, the shorter string ranks first, so "ab" < "abc".
	 * The result is -1, 0 or 1.
	 */
	public static int singleSort(String str1, String str2) {
		int[] arr1 = stringToAscii(str1);
		int[] arr2 = stringToAscii(str2);
		int n = arr1.length < arr2.length ? arr1.length : arr2.length;
		for (int i = 0; i < n; i++) {
			// differing characters that are both above 10000 are not compared
			if ((arr1[i] > 10000 && arr2[i] > 10000)
					&& (arr1[i] != arr2[i])) {
				continue;
			}
			if (intCompare(arr1[i], arr2[i]) != 0) {
				return intCompare(arr1[i], arr2[i]);
			}

		}
		return intCompare(arr1.length, arr2.length);
	}

	private static int intCompare(int x, int y) {
		return (x > y) ? 1 : ((x < y) ? -1 : 0);
	}

	public static int[] stringToAscii(String value) {
		// Copies each UTF-16 code unit into the int array, so a surrogate pair becomes two values.
		char[] chars = value.toCharArray();
		int[] returnValue = new int[chars.length];
		for (int i = 0; i < chars.length; i++) {
			returnValue[i] = chars[i];
		}
		return returnValue;
	}

	/**
	 * Returns the framework's navigation_bar_height in pixels when hasNavBar is true, otherwise 0.
	 * The result is logged either way.
	 */
	public static int getNavigationBarHeight(Context context) {
		int result = 0;
		if (hasNavBar(context)) {
			Resources res = context.getResources();
			int resourceId = res.getIdentifier("navigation_bar_height",
					"dimen", "android");
			if (resourceId > 0) {
				result = res.getDimensionPixelSize(resourceId);
			}
		}
		LogUtils.e("虚拟键盘高度" + result);
		return result;
	}

	/**
	 * Uses the framework's config_showNavigationBar boolean when that resource exists. Otherwise
	 * it assumes a bar is shown exactly when the device has no permanent menu key.
	 */
	public static boolean hasNavBar(Context context) {
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool",
				"android");
		if (resourceId != 0) {
			return res.getBoolean(resourceId);
		} else { 
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
	}

	/**
	 * Unchecked cast whose target type is inferred from the call site. A wrong type fails with
	 * ClassCastException where the result is used, not here.
	 */
	@SuppressWarnings({ "unchecked" })
	public static <T> T cast(Object param) {
		return (T) param;
	}
}
