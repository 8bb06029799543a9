/*
 * Lists a camera's recorded events for a time window, fetched over the camera's IOTC channel and
 * paged backwards one hour at a time. Camera callbacks are turned into Messages for mHandler, and
 * mHandler drives the whole flow: it sends list-event requests, gathers response packets into
 * temInfos, and on the final packet merges them into list and the adapter. Swipe-to-refresh
 * restarts with the last 24 hours. Scrolling to the bottom posts message 0x1 to query the hour
 * before startTime. The camera listener is registered while the fragment is visible and removed
 * when it is hidden or paused.
 */
package com.belrifen.home.fragment.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.belrifen.home.R;
import com.belrifen.home.activity.camera.CameraMainActivity;
import com.belrifen.home.activity.camera.PlayBackActivity;
import com.belrifen.home.adapter.camera.EventAdapter;
import com.belrifen.home.bean.camera.CustomCommand;
import com.belrifen.home.bean.camera.EventInfo;
import com.belrifen.home.fragment.base.BaseFragment;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.MyTitleBar;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MyCamera;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EventFragment extends BaseFragment implements IRegisterIOTCListener,
		SwipeRefreshLayout.OnRefreshListener, RecyclerListClickListener {
	@BindView(R.id.camera_event_rv)
	RecyclerView mRecyclerView;
	@BindView(R.id.camera_event_title)
	MyTitleBar mTitle;
	@BindView(R.id.camera_event_srl)
	SwipeRefreshLayout mSwipeRefresh;

	/**
	 * Request code passed to startActivityForResult when an event is opened for playback.
	 */
	public static final int REQUEST_CODE_EVENT_DETAIL = 0x00;
	/**
	 * Handler message code posted TIME_OUT_DELAY ms after each request and removed when a
	 * list-event response arrives.
	 */
	private final int TIME_OUT = 0x99;
	private final int TIME_OUT_DELAY = 10000;
	private MyCamera mCamera;
	/**
	 * True while a request is outstanding; the scroll listener will not queue another page while
	 * it is set.
	 */
	private boolean isLoading;
	/**
	 * Current search window in epoch milliseconds; paging and timeouts both shift it by whole
	 * hours.
	 */
	private long startTime;
	private long stopTime;
	private int eventType;
	private int mSearchType = 0;
	/**
	 * Events shown in the list and handed to the adapter; a refresh clears it and each finished
	 * search appends to it.
	 */
	private List<EventInfo> list = Collections.synchronizedList(new ArrayList<EventInfo>());
	/**
	 * Events gathered from the response packets of the current request; each new search replaces
	 * it.
	 */
	private List<EventInfo> temInfos = new ArrayList<>();
	/**
	 * Set by the first response packet that carries events and cleared by the final packet (end ==
	 * 1).
	 */
	private boolean isOk;
	/**
	 * Set when a search finishes with no events; after that, scrolling no longer requests older
	 * pages.
	 */
	private boolean noData;
	private EventAdapter mAdapter;

	@Override
	protected View getLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_event, container, false);
	}

	@Override
	protected void setTitleBar() {
		mTitle.initViewsVisible(true, true, false, true, false, true);
		mTitle.setAppTitle(getString(R.string.event));
		mTitle.setLeftIcon(R.drawable.selector_back);
		mTitle.setOnLeftButtonClickListener(view -> onDefaultFinish());
	}

	@Override
	protected void inits() {
		// Requires the host activity to be a CameraMainActivity, which supplies the shared camera
		// object.
		mCamera = ((CameraMainActivity)mContext).getmCamera();
		initList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Routes resume and pause through onHiddenChanged, so registration follows visibility from
		// either source.
		onHiddenChanged(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		onHiddenChanged(true);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (mCamera!=null){
				mCamera.unregisterIOTCListener(this);
			}
		} else {
			if (mCamera!=null){
				mCamera.registerIOTCListener(this);
				mCamera.resetEventCount();
				// Reconnects the session first, then starts AV channel 0 with the stored
				// credentials if that channel is down.
				if (!mCamera.isSessionConnected()) {
					mCamera.connect(mCamera.getUID());
				}
				if (!mCamera.isChannelConnected(0)) {
					mCamera.start(0, mCamera.getAcc(), mCamera.getPassword());
				}
			}
		}
	}

	private void initList() {
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
		mAdapter = new EventAdapter(mContext);
		mAdapter.setListener(this);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
		mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
		mSwipeRefresh.setOnRefreshListener(this);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// One past the last visible position equals the item count only when the final row
				// is on screen, e.g. 10 items with position 9 visible gives 10 == 10.
				int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition() + 1;
				if (lastVisibleItem == mAdapter.getItemCount()) {
					if (isRefreshing()) {
						mAdapter.notifyItemRemoved(mAdapter.getItemCount());
					} else {
						if (!isLoading && !noData) {
							// Setting the flag before posting stops repeated scroll callbacks from
							// queuing duplicate page requests.
							isLoading = true;
							mHandler.sendEmptyMessage(0x1);
						}

					}
				}
			}
		});
		// The indicator is turned on in a post so it is set after the view is laid out; the first
		// search then starts straight away.
		mSwipeRefresh.post(() -> mSwipeRefresh.setRefreshing(true));
		onRefresh();
	}

	@Override
	public void onRefresh() {
		initSearch();
	}

	@Override
	public void onItemClick(int position) {
		// Event time in whole seconds, shifted by the zone offset in hours; a negative offset is
		// doubled first, so an offset of -5 adds 36000 seconds and an offset of 8 subtracts 28800.
		long time = list.get(position).EventTime.getTimeInMillis() / 1000;
		time -= 60 * 60 * (StaticUtils.getZoneOff1() < 0 ? (StaticUtils.getZoneOff1() * 2) : StaticUtils
				.getZoneOff1());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time * 1000));
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added before packing the date.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		// Packs the broken-down time, in the device's default zone, into the STimeDay byte form
		// that PlayBackActivity reads as "event_time2".
		byte[] time1 = CustomCommand.STimeDay.parseContent(year, month, day, week, hour, minute, second);
		CustomCommand.STimeDay STime = new CustomCommand.STimeDay(time1);

		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putByteArray("event_time2", STime.toByteArray());
		intent.putExtras(bundle);
		intent.setClass(mContext, PlayBackActivity.class);
		startActivityForResult(intent, REQUEST_CODE_EVENT_DETAIL);
		StaticUtils.enterAnimation(mContext);
	}

	@Override
	public void onItemLongClick(int position) {

	}

	@Override
	public void onSwitch(int position, boolean state) {

	}

	private void initSearch() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The initial window covers the 24 hours up to now, with event type 0.
		calendar.add(Calendar.MINUTE, -24 * 60);
		startTime = calendar.getTimeInMillis();
		stopTime = System.currentTimeMillis();
		eventType = 0;
		searchEventList(startTime, stopTime, eventType);
	}

	private void searchEventList(long start, long end, int type) {
		// Sends a list-event request on channel 0 and arms the timeout; the replies come back
		// through receiveIOCtrlData into mHandler.
		isLoading = true;
		temInfos = new ArrayList<>();
		if (mCamera != null) {
			byte[] SMsgAVIoctrlListEventReq = AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(0, start, end, (byte)type, (byte)0);
			mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ, SMsgAVIoctrlListEventReq);
			mHandler.sendEmptyMessageDelayed(TIME_OUT, TIME_OUT_DELAY);
			getLocalTimeEvent(start, false);
			getLocalTimeEvent(end, false);
		}
	}

	/**
	 * Formats a time as a 12-hour date string with AM/PM in the default zone; when add is true the
	 * time is first moved back one month.
	 */
	private static String getLocalTimeEvent(long time, boolean add) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		cal.setTimeInMillis(time);
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mma", Locale.getDefault());
		df.setTimeZone(TimeZone.getDefault());
		if (add) {
			cal.add(Calendar.MONTH, -1);
		}
		return df.format(cal.getTime());
	}

	/**
	 * Created with a Callback and no Looper, so it runs on the looper of the thread that
	 * constructs the fragment; every change to the list and window happens here.
	 */
	private final Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			switch (msg.what) {
				case 0x00:
					break;
				case 0x01://翻页加载
					// Pages back one hour, e.g. [now-24h, now] becomes [now-25h, now-24h].
					stopTime = startTime;
					startTime -= 60 * 60 * 1000;
					searchEventList(startTime, stopTime, eventType);
					break;
				case 0x02://初始化list完成
					// During a pull-to-refresh the old rows are dropped first, so a refresh
					// replaces the list rather than appending to it.
					if (isRefreshing()) {
						mSwipeRefresh.setRefreshing(false);
						list.clear();
					}
					list.addAll(temInfos);
					mAdapter.setDataList(list);
					ILogger.e(temInfos.toString());
					break;
				case TIME_OUT:
					setRefreshing();
					isLoading = false;
					// Moves the window forward one hour so that the next page request recomputes
					// the same hour: a timed-out [S-1h, S] becomes [S, S+1h], and 0x01 then asks
					// for [S-1h, S] again.
					startTime = stopTime;
					stopTime += 60 * 60 * 1000;
					Tip.showToast(mContext, R.string.time_out);
					break;
				case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP:
					mHandler.removeMessages(TIME_OUT);
					// Packets shorter than the 12-byte header are ignored after the timeout has
					// already been cancelled.
					if (data == null || data.length < 12) {
						break;
					}
					int length = data.length;
					byte event = data[0];
					// Byte 9 marks the final packet and byte 10 holds this packet's record count;
					// records start at offset 12.
					byte end = data[9];
					byte cnt = data[10];
					ILogger.e("cnt===" + cnt + "  end: " + end);
					if (cnt > 0) {
						if (!isOk) {
							temInfos = new ArrayList<>();
							isOk = true;
						}
						int size = AVIOCTRLDEFs.SAvEvent.getTotalSize();
						for (int i = 0; i < cnt; i++) {
							// Stops reading records once (i + 2) record sizes would pass the end
							// of the packet.
							if ((i + 2) * size > length) {
								break;
							}
							byte[] msgByte1 = new byte[8];
							// Each record starts with 8 bytes of time, and its byte 9 is the
							// status.
							System.arraycopy(data, 12 + i * size, msgByte1, 0, 8);
							CustomCommand.STimeDay STime1 = new CustomCommand.STimeDay(msgByte1);
							byte status = data[12 + i * size + 9];
							// A cached thumbnail is used only if a file with this name exists in
							// the app files directory and decodes to a drawable.
							String key = "zzzzz_" + STime1.getLocalTime2() + ".jpg";
							String path = mContext.getFilesDir() + "/" + key;
							File file = new File(path);
							Drawable draw = null;
							if (file.exists()) {
								draw = BitmapDrawable.createFromPath(path);
							}
							if (draw != null) {
								// Inserting at index 0 reverses the packet order, so the last
								// record in a packet ends up first.
								temInfos.add(0, new EventInfo(event, STime1, status, draw));
							} else {
								temInfos.add(0, new EventInfo(event, STime1, status));
							}
						}
					}
					if (end==1) {
						isOk = false;
						if (temInfos.size() == 0) {
							Tip.showToast(mContext, R.string.tips_search_event_no_result);
							noData = true;
							mAdapter.isMoreData(false);
							// An empty result still posts 0x02 when a load is pending, so a
							// refresh with no events clears the old rows.
							if (isLoading) {
								mHandler.sendEmptyMessage(0x02);
								isLoading = false;
							}
						} else {
							mHandler.sendEmptyMessage(0x02);
						}
						isLoading = false;
					}
					break;
			}
			return true;
		}

	});

	private boolean isRefreshing() {
		// Also false once the activity is finishing, so the indicator is not touched during
		// teardown.
		return mSwipeRefresh != null && mSwipeRefresh.isRefreshing() && !mContext.isFinishing();
	}

	private void setRefreshing() {
		if (isRefreshing()) {
			mSwipeRefresh.setRefreshing(false);
		}
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		// Only this fragment's camera is handled; the result code becomes the message code for
		// mHandler.
		if (mCamera == camera) {
			Bundle bundle = new Bundle();
			Message msg = mHandler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		if (mCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			Message msg = mHandler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Hands the IOCtrl type and payload to mHandler, which parses them in handleMessage.
		if (mCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);

			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	// ===========================================================
	// Empty Method 未实现的listener委托
	// ===========================================================

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {
	}

	/**
	 * Frame callbacks are ignored; this screen only lists events.
	 */
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
	                                          int pFrmSizeint, byte[] pFrmInfoBuf, boolean isIframe,
	                                          int codecId) {
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, byte[] imgData) {
	}

}
