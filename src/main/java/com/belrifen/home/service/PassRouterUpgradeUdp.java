/*
 * Discovers nearby devices by sending a UDP query to the address from StaticUtils.getIP and
 * collecting the JSON replies, optionally repeating every mTime milliseconds. A Handler on the
 * constructing thread's looper drives three steps. Message 1 sends the query on a worker thread.
 * Message 3 receives one reply per worker thread and re-posts itself. Message 2, two seconds after
 * the send, hands the collected list to the listener and schedules the next round. Replies are
 * de-duplicated by sn into a copy-on-write list shared by these threads.
 */
package com.belrifen.home.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.belrifen.home.bean.UdpDeviceInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpDataCallBackListener;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PassRouterUpgradeUdp {


    private DatagramSocket sendSocket;

    private volatile boolean destroyed;

    private UdpDataCallBackListener mListener;
    /**
     * 发送间隔
     */
    private int mTime;

    private Context mContext;

    public PassRouterUpgradeUdp(UdpDataCallBackListener listener, int time, Context mContext) {
        this.mListener = listener;
        this.mTime = time;
        // handler already exists here because field initializers run before the constructor body.
        // The message is handled later on this thread's looper, after mContext below is assigned.
        handler.sendEmptyMessage(1);
        this.mContext = mContext;
    }

    /**
     * 直接开始启动周围设备广播
     */
    public void start() {
        start(0);

    }

    /**
     * 直接开始启动周围设备广播
     *
     * @param delay 延迟发送的毫秒数
     */
    public void start(int delay) {
        // Drops every pending step: a scheduled repeat, a pending delivery and a queued receive. A
        // restart therefore begins a fresh round after delay ms, but a receive already blocked on
        // the socket keeps running.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, delay);

    }

    private List<UdpDeviceInfo> list = new CopyOnWriteArrayList<>();

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (destroyed) {
                return false;
            }
            switch (msg.what) {
                case 1:
                    new Thread(() -> {
                        // Each round starts empty, so message 2 reports only devices that answered
                        // this round.
                        list.clear();
                        try {
                            if (sendSocket == null) {
                                // Created unbound so that address reuse can be enabled before
                                // binding to local port 8890. Later rounds reuse this socket.
                                sendSocket = new DatagramSocket(null);
                                sendSocket.setReuseAddress(true);
                                sendSocket.bind(new InetSocketAddress(8890));
                            }
                            InetAddress toAddress = InetAddress.getByName(StaticUtils.getIP(mContext));
                            String timeStr = StaticUtils.dateFormat("HH:mm:ss").format(new Date());
                            int zone = 12 + StaticUtils.getZoneOff();

                            //发送到路由器
                            String sendStr = StaticUtils.stringFormat("00dv=all,%s,%s,%d;", StaticUtils.getCurrentDate(), timeStr, zone);
                            byte[] data = sendStr.getBytes();
                            DatagramPacket dp = new DatagramPacket(data, data.length,
                                    toAddress, Config.UDP_PORT);
                            // Applies to every receive on this socket. A gap of more than 5 s
                            // between replies throws a timeout, which ends the receive chain and
                            // reports socketException.
                            sendSocket.setSoTimeout(5000);
                            sendSocket.send(dp);
                            handler.sendEmptyMessage(3);
                            handler.sendEmptyMessageDelayed(2, 2000);

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mListener != null) {
                                mListener.socketException();
                            }
                        }
                    }).start();
                    break;
                case 2:
                    //处理回调以及重复发送操作
                    if (list.size() > 0 && mListener != null) {
                        mListener.callUdpData(list);
                    }
                    // A period of 0 or less makes this a one-shot scan. Otherwise the next send
                    // follows mTime ms after delivery; for example, 3000 gives a round about every
                    // 5 s, counting the 2 s window.
                    if (mTime > 0) {
                        handler.sendEmptyMessageDelayed(1, mTime);
                    }
                    break;
                case 3:
                    new Thread(() -> {
                        byte[] resultByte = new byte[1024];
                        DatagramPacket packet = new DatagramPacket(resultByte, resultByte.length);
                        try {
                            sendSocket.receive(packet);
                            String temp = new String(packet.getData(), 0,
                                    packet.getLength());
                            // A reply is considered only if it contains all three keys. One whose
                            // text already contains a listed sn is skipped.
                            if (temp.contains("regid") && temp.contains("sn") && temp.contains("mac")) {

                                boolean isContains = false;
                                for (UdpDeviceInfo udpInfo : list) {
                                    if (temp.contains(udpInfo.getSn())) {
                                        isContains = true;
                                        break;
                                    }
                                }
                                if (!isContains) {
                                    ILogger.e("周围的设备===" + temp);
                                    //处理数据
                                    parseResult(temp, packet.getAddress().getHostAddress());
                                }
                            }
                            //重复接收
                            handler.sendEmptyMessage(3);
                        } catch (IOException e) {
                            // A timeout or a closed socket ends the chain here, since message 3 is
                            // not posted again.
                            e.printStackTrace();
                            if (mListener != null) {
                                mListener.socketException();
                            }
                        }
                    }).start();
                    break;
            }
            return false;
        }
    });

    /**
     * 解析数据
     *
     * @param result
     * @param url    返回的地址
     */
    private synchronized void parseResult(String result, String url) {
        try {
            // Device fields are expected inside a top-level data object. The sender's host address
            // is added as url before Gson maps it to UdpDeviceInfo, and malformed replies are
            // logged and dropped.
            JSONObject dataObject = new JSONObject(result).getJSONObject("data");
            Gson gson = new Gson();
            dataObject.put("url", url);
            if (dataObject.has("regid")) {
                UdpDeviceInfo deviceInfo = gson.fromJson(dataObject.toString(), UdpDeviceInfo.class);
                list.add(deviceInfo);
            }
        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
        }

    }


    public void onDestroy() {

        // Set before closing, so the Handler ignores anything posted afterwards. A receive blocked
        // at close throws and reports socketException.
        destroyed = true;
        if (sendSocket != null) {
            sendSocket.close();
        }
        if (handler != null) {
            ILogger.d("关闭本地查询广播......");
            handler.removeCallbacksAndMessages(null);
        }

    }

}
