/*
 * Searches over UDP for one device whose regid is empty and whose sn starts with the same four
 * characters as mSn. A worker thread sends a query to the address and then reads replies until one
 * matches, which is posted as SEARCH_END. Receive failures and timeouts post TIME_OUT unless
 * closeUdpSocket has already marked the search closed. All state lives in outer fields, so a new
 * SearchDev replaces the handler, address, socket and sn of any earlier search.
 */
package com.belrifen.home.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.belrifen.home.bean.UdpDeviceInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpBroadCast2 {

	private static final String TAG = "UdpBroadCase";
	private Context mContext;
	private String mAddress;
	private DatagramSocket mUdpSocket;
	private int mPort = Config.UDP_PORT;
	/**
	 * true means no search is running or it was closed on purpose, and it suppresses TIME_OUT.
	 */
	private boolean mIsClose = true;
	
	public static final int TIME_OUT = 0x00100110;//扫描超时
	public static final int START_SEND_DUP = 0x00100111;//开始发送组播
	public static final int SEARCH_END = 0x00100112;//扫描结束
	
	private Handler mHandler;
	private SearDevThread SeardevThread;
	
	String mSn = "";//比较的sn码
	
	public UdpBroadCast2(Context context) {
		mContext = context;
	}
	
	public void SearchDev(Handler hand, String address, String sn){
		SeardevThread = new SearDevThread(hand);
		mAddress = address;
		SeardevThread.start();
		mSn = sn;
	}
	
	/**
	 * 关闭socket
	 */
	public void closeUdpSocket() { 
		if (mUdpSocket != null && !mUdpSocket.isClosed()) {
			// Marked before closing, so the receive that this close interrupts does not report
			// TIME_OUT.
			mIsClose = true;
			mUdpSocket.disconnect();
			mUdpSocket.close();
		}
	}
	
	private class SearDevThread extends Thread{
		
		public SearDevThread(Handler hand) {
			// Cleared when the thread object is built, before start, so the new search reports its
			// failures.
			mIsClose = false;
			mHandler = hand;
		}
		
		@Override
		public void run() {
			try {
				mUdpSocket = new DatagramSocket();
				// 外网域名或IP地址
				InetAddress serverAddr = InetAddress.getByName(mAddress);

				// 发送udp广播的data
				String timeStr = StaticUtils.dateFormat("HH:mm:ss").format(new Date());
				int zone = 12 + StaticUtils.getZoneOff();
				String sendStr = StaticUtils.stringFormat("00dv=all,%s,%s,%d;", StaticUtils.getCurrentDate(), timeStr, zone);

				byte[] data = sendStr.getBytes();
				DatagramPacket dp = new DatagramPacket(data, data.length,
						serverAddr, mPort);

				// 设置接收等待超时时间
				mUdpSocket.setSoTimeout(10 * 1000);
				mUdpSocket.send(dp);
					
				byte[] resultByte = new byte[1024];
				DatagramPacket packet = new DatagramPacket(resultByte, resultByte.length);
				
				socket(mUdpSocket, packet);
			} catch (IOException e) {
				e.printStackTrace();
				if (!mIsClose) {
					mHandler.sendEmptyMessage(TIME_OUT);
				}
			}
		}
		
		public void socket(DatagramSocket udpSocket, DatagramPacket packet){
			try {
				udpSocket.receive(packet);
				String temp = new String(packet.getData(), 0,
						packet.getLength());
				// Restores the full buffer length because this packet is reused for the next
				// receive, which would otherwise be capped at the previous reply's length.
				packet.setLength(1024);
				
				
				//处理数据
				parseResult2(temp, udpSocket, packet);
			} catch (IOException e1) {
				udpSocket.close();
				e1.printStackTrace();
				if (!mIsClose) {
					mHandler.sendEmptyMessage(TIME_OUT);
				}
			}
		}
		
		public void parseResult2(String result, DatagramSocket udpSocket, DatagramPacket packet){
			ILogger.d("result===" +result);
			try {
				if (!mIsClose) {
					JSONObject dataObject = new JSONObject(result).getJSONObject("data");
					Gson gson = new Gson();
					dataObject.put("url", packet.getAddress().getHostAddress());
					UdpDeviceInfo info = gson.fromJson(dataObject.toString(), UdpDeviceInfo.class);
					ILogger.d(info.getSn().substring(0, 4)+"====="+mSn.substring(0, 4));
					// Both sn values need at least four characters. A reply whose sn starts with
					// ABCD matches an mSn starting with ABCD, but only when its regid is empty.
					if ("".equals(info.getRegid()) && info.getSn().substring(0, 4).equals(mSn.substring(0, 4))) {
						Message msg = Message.obtain();
						msg.what = SEARCH_END;
						msg.obj = info;
						mHandler.sendMessage(msg);
					} else {
						// A reply that doesn't match leads to another receive through recursion,
						// adding stack frames for each skipped reply.
						socket(udpSocket, packet);
					}
				}
			} catch (JSONException e) {
				// A reply that is not JSON with a data object ends the search here, with no
				// message to the handler.
				e.printStackTrace();
			}
		}

	}

}
