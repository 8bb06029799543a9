/*
 * Sends single JSON commands to devices over UDP and reports each reply through a
 * UdpUtilsControlListener. Each public method formats a message of "V3" followed by a JSON object
 * with a numeric cmd. sendData then starts a new thread that sends one datagram, waits up to five
 * seconds for one reply and calls the listener on that thread. Most commands go to
 * Config.UDP_PORT, while detectNetwork and getWifiSignal take the port from the caller. The light
 * helpers first write the new value into the given WifiLightInfo and then resend its full state
 * through controlLight.
 */
package com.belrifen.home.net;

import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONObject;

/**
 * UDP 通信
 */

public class UdpUtilsControl {
    // 控制插座开关
    public static void controlSwitch(String sn, int port, int c, String ip, UdpUtilsControlListener listener) {
        sendData(listener, StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":20,\"port\":%d,\"state\":%d}", sn, port, c), ip, Config.UDP_PORT);
    }

    // 获取当前功率数据
    public static void getNowWatt(String sn, String ip, UdpUtilsControlListener listener) {
        sendData(listener, StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":90}", sn), ip, Config.UDP_PORT);
    }

    // 获取灯泡数据
    public static void getLightData(String sn, String ip, UdpUtilsControlListener listener) {
        sendData(listener, StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":92}", sn), ip, Config.UDP_PORT);
    }

    /**
     * The WifiLightInfo is changed in place before sending, so it holds the requested values even
     * if the device never answers; the other light helpers below behave the same way.
     */
    public static void controlLightColorAndBright(WifiLightInfo wifiInfo, int color, int br, String ip, UdpUtilsControlListener listener) {
        wifiInfo.getData().setColor(color);
        wifiInfo.getData().setBr(br);
        controlLight(wifiInfo, ip, listener);
    }


    public static void controlLightSwitch(WifiLightInfo wifiInfo, int switchX, String ip, UdpUtilsControlListener listener) {
        wifiInfo.getData().setSwitchx(switchX);
        controlLight(wifiInfo, ip, listener);
    }

    public static void controlLightBright(WifiLightInfo wifiInfo, int br, String ip, UdpUtilsControlListener listener) {
        wifiInfo.getData().setBr(br);
        controlLight(wifiInfo, ip, listener);
    }

    public static void controlLightColor(WifiLightInfo wifiInfo, int color, String ip, UdpUtilsControlListener listener) {
        wifiInfo.getData().setColor(color);
        controlLight(wifiInfo, ip, listener);
    }

    public static void controlLightEffect(WifiLightInfo wifiInfo, int effect, String ip, UdpUtilsControlListener listener) {
        wifiInfo.getData().setEffect(effect);
        controlLight(wifiInfo, ip, listener);
    }

    /**
     * Sends cmd 82 with the effect, switch, color and brightness from the info. When the nested
     * data bean is absent the last two values are 0; otherwise they come from its getLongX and
     * getLat.
     */
    public static void controlLight(WifiLightInfo wifiInfo, String ip, UdpUtilsControlListener listener) {
        // 控制灯泡
        WifiLightInfo.DataBeanX dataX = wifiInfo.getData();
        WifiLightInfo.DataBeanX.DataBean dataBean = dataX.getData();
        String msg = "V3" + (dataBean == null ?
                JoinJson.setWifiInfo(82, wifiInfo.getSn(), dataX.getEffect(), dataX.getSwitchx(), dataX.getColor(), dataX.getBr(), 0, 0, 0, 0) :
                JoinJson.setWifiInfo(82, wifiInfo.getSn(), dataX.getEffect(), dataX.getSwitchx(), dataX.getColor(), dataX.getBr(), 0, 0, dataBean.getLongX(), dataBean.getLat()));
        sendData(listener, msg, ip, Config.UDP_PORT);
    }

    // 绑定RegID
    public static void bindDeviceId(String sn, String reg_id, String ip, UdpUtilsControlListener listener) {
        // The zone is 12 plus StaticUtils.getZoneOff(), and the time is in whole seconds, so
        // 1234567 ms gives 1234.
        sendData(listener,StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":73,\"regid\":\"%s\",\"zone\":%d,\"url\":\"%s\",\"port\":%d,\"time\":%d}",
                sn, reg_id, 12 + StaticUtils.getZoneOff(), "server.homecloud.example", 5000, System.currentTimeMillis() / 1000), ip, Config.UDP_PORT);
    }

    // 设置设备连接的wifi
    public static void setWorkMode(String ip, String belrifen_plug, String ssid, String password, int security, UdpUtilsControlListener listener) {
        // Values are inserted with JSONObject.quote, so quotes and backslashes in the SSID or
        // password are escaped and each value arrives already wrapped in double quotes.
        sendData(listener, StaticUtils.stringFormat("V3{\"sn\":%s,\"cmd\":76,\"mode\":0,\"ssid\":%s,\"password\":%s,\"security\":%d}",
                JSONObject.quote(belrifen_plug), JSONObject.quote(ssid), JSONObject.quote(password), security, "server.homecloud.example", 5000, System.currentTimeMillis() / 1000), ip, Config.UDP_PORT);
    }

    public static void detectNetwork(String reg_id, String localhost, int port, UdpUtilsControlListener listener) {
        sendData(listener,StaticUtils.stringFormat("V3{\"cmd\":1,\"regid\":\"%s\"}", reg_id), localhost, port);
    }

    public static void getWifiSignal(String sn, String localhost, int port, UdpUtilsControlListener listener) {
        sendData(listener,StaticUtils.stringFormat("V3{\"cmd\":77,\"sn\":\"%s\"}", sn), localhost, port);
    }

    public static void getSensorData(String sn, String localhost , UdpUtilsControlListener listener){
        // {"cmd":88, "sn": "plugxx"}
        sendData(listener,StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":88}", sn), localhost, Config.UDP_PORT);
    }


    private static void sendData(UdpUtilsControlListener listener, String msg, String controlIP, int controlPort) {
        // Each call gets its own thread and socket, so replies can complete in any order and the
        // listener never runs on the calling thread.
        new Thread(() -> send(msg, listener, controlIP, controlPort)).start();
    }

    private static String send(String msg, UdpUtilsControlListener listener, String controlIP, int controlPort) {
        String info = "";
        //用来存储接收到的内容
        byte[] buffer = new byte[1024];
        // 构造 DatagramPacket  ，用来接收指定长度的数据包，用来接收内容
        DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
        DatagramSocket ds = null;
        try {
            // Host names are resolved here on the worker thread; an unknown host throws and is
            // reported through onError.
            InetAddress addr = InetAddress.getByName(controlIP);
            // 消息中可能含有wifi密码，不写入日志
            ILogger.i("ip ==" + controlIP);
            // 向指定端口发送 DatagramPacket
            byte[] data = msg.getBytes();
            DatagramPacket packet = new DatagramPacket(data, data.length, addr, controlPort);
            // 创建发送数据报的套接字 DatagramSocket
            ds = new DatagramSocket();
            // 设置接收数据时阻塞的最长时间
            ds.setSoTimeout(5000);
            // 发送数据
            ds.send(packet);
            // 服务器接收的数据信息
            ds.receive(dp);
            // Only dp.getLength() bytes are decoded; a datagram longer than the 1024-byte buffer
            // is cut down to fit it.
            info = new String(dp.getData(), 0, dp.getLength());
            ILogger.i(info);
            // The first two characters of the reply are dropped before parsing. A reply shorter
            // than two characters, malformed JSON or a receive timeout all end in onError.
            listener.onSuccess(new JSONObject(info.substring(2, info.length())));
        } catch (Exception e) {
            // An exception thrown inside onSuccess is also caught here, so the listener can
            // receive onError right after onSuccess.
            listener.onError();
            e.printStackTrace();
        } finally {
            // 关闭 DatagramSocket
            if (ds != null) {
                ds.close();
            }
        }
        return info;
    }
}
