/*
 * Performs a one-shot device lookup over UDP. SearchDev starts a worker thread that sends a query
 * to the given address on Config.UDP_PORT, waits for a single reply and reports through the
 * caller's Handler. The reply's data object becomes a UdpDeviceInfo, with the sender's host
 * address added as url, and is sent as SEARCH_END. An exception anywhere on that path is reported
 * as TIME_OUT.
 */
package com.belrifen.home.service;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.belrifen.home.bean.UdpDeviceInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpBroadCast {

    /**
     * Message codes for the caller's Handler. SEARCH_END carries the UdpDeviceInfo in obj, and
     * TIME_OUT carries nothing.
     */
    public static final int TIME_OUT = 0x00100110;//扫描超时
    public static final int START_SEND_DUP = 0x00100111;//开始发送组播
    public static final int SEARCH_END = 0x00100112;//扫描结束
    public static final int ADD_NET_STEP = 0x00100113;//配网网络步骤
    private boolean isLoop = true;
    private boolean isFirstReceive = false;
    private boolean mIsReceive = false;

    /**
     * Uses the thread's default wait of 15000 ms for the reply.
     */
    public void SearchDev(Handler hand, String address) {
        SearDevThread sDevThread = new SearDevThread(hand, address);
        sDevThread.start();
    }

    /**
     * timeout is the receive wait in milliseconds, and 0 waits without limit, as DatagramSocket
     * treats 0 as infinite.
     */
    public void SearchDev(Handler hand, String address, int timeout) {
        isFirstReceive = false;
        isLoop = true;
        SearDevThread sDevThread = new SearDevThread(hand, address, timeout);
        sDevThread.start();
    }

    public void stopSocket() {
        isLoop = false;
    }

    public void setReceive(boolean isReceive) {
        mIsReceive = isReceive;
    }

    private class SearDevThread extends Thread {
        private Handler sHand;
        private String mAddress;
        DatagramSocket udpSocket;
        int mTimeOUt = 15000;

        SearDevThread(Handler hand, String address) {
            sHand = hand;
            mAddress = address;
            ILogger.d("设备地址==" + address);
        }

        SearDevThread(Handler hand, String address, int timeout) {
            sHand = hand;
            mAddress = address;
            mTimeOUt = timeout;
            ILogger.d("设备地址==" + address);
            try {
                udpSocket = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void run() {
            DatagramSocket udpSocket = null;
            try {
                // A fresh socket on an ephemeral local port, so the reply must come back to it.
                // The finally block closes it on every path.
                udpSocket = new DatagramSocket();


                // 外网域名或IP地址
                InetAddress serverAddr = InetAddress.getByName(mAddress);

                // 发送udp广播的data
                String timeStr = StaticUtils.dateFormat("HH:mm:ss").format(new Date());

                int zone = 12 + StaticUtils.getZoneOff();
                String sendStr = StaticUtils.stringFormat("00dv=all,%s,%s,%d;", StaticUtils.getCurrentDate(), timeStr, zone);

                byte[] data = sendStr.getBytes();


                DatagramPacket dp = new DatagramPacket(data, data.length,
                        serverAddr, Config.UDP_PORT);

                // 设置接收等待超时时间
                udpSocket.setSoTimeout(mTimeOUt);
                udpSocket.send(dp);

                byte[] resultByte = new byte[1024];
                DatagramPacket packet = new DatagramPacket(resultByte, resultByte.length);
                // Only the first datagram is read, and a reply longer than 1024 bytes is truncated
                // to that size.
                udpSocket.receive(packet);
                String temp = new String(packet.getData(), 0,
                        packet.getLength());
                packet.setLength(1024);

                ILogger.e("url====" + packet.getAddress().getHostAddress());

                //处理数据
                parseResult(temp, packet.getAddress().getHostAddress());


            } catch (Exception e) {
                e.printStackTrace();
                // An unknown host, a send failure, a receive timeout and Gson errors from
                // parseResult all arrive here and become TIME_OUT.
                sHand.sendEmptyMessage(TIME_OUT);
            } finally {
                if (udpSocket != null) {
                    udpSocket.close();
                }
            }
        }

        void parseResult(String result, String url) {
            try {
                Message msg = Message.obtain();
                msg.what = SEARCH_END;
                ILogger.d("result==" + result);
                // The reply must be JSON with a data object. put replaces any url the device sent
                // with the sender's address.
                JSONObject dataObject = new JSONObject(result).getJSONObject("data");
                Gson gson = new Gson();
                dataObject.put("url", url);
                UdpDeviceInfo deviceInfo = gson.fromJson(dataObject.toString(), UdpDeviceInfo.class);
                msg.obj = deviceInfo;
                sHand.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                start();
            }
        }

    }

}
