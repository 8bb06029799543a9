/*
 * Uploads a byte array to a device over UDP as numbered packets, one at a time, and waits for a
 * JSON reply after each before sending the next. The constructor opens the socket and posts
 * message 0. The handler chooses the next packet's size and posts message 1, which runs the
 * frame-building runnable on a single worker thread. That thread sends, blocks for the reply, and
 * posts back either 100 (reply) or REQUEST_TIMEOUT. Parsed replies become UPDATE_PLUG, which moves
 * on to the next packet or, after the end packet, reports success. Counters shared by both threads
 * are handed over through these messages.
 */
package com.belrifen.home.service;

import android.os.Handler;
import android.os.Message;

import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.logger.ILogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePlugThreadSmartLink {
    private final int UPDATE_PLUG = 0x1001;
    private final int PARSE_FAILURE = 0x1002;
    private final int REQUEST_TIMEOUT = 0x1003;


    private String mSn;

    /**
     * Index in array_two of the next byte to send; it grows as data packets are built.
     */
    int start = 0;
    int progress = 0;
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Running total of the unsigned values of every data byte sent; its low 16 bits go into the
     * end packet.
     */
    int sum = 0;
    private int length;
    private int remainder;
    /**
     * One-based packet number. Values 1..length are data packets, and length+1 is the end packet.
     */
    int mCurrentPackage = 0;
    private int dataNum;
    /**
     * Number of bytes copied by the last data packet, so a timeout can rewind start by that
     * amount.
     */
    int tempStart = 0;
    InetAddress serverAddress = null;
    DatagramPacket packet = null;
    private DatagramSocket udpSocket;
    private DatagramPacket recPacket = null;
    byte[] array_two;

    private int mFailureCount = 0;
    private int mTimeOut = 0;
    private int mNum;
    private long arrayCount = 0;

    String mIp = "";
    /**
     * Replaced in the constructor by dataNum*254. Arrays longer than this use the frame with a
     * 4-byte packet number; for example, dataNum 1024 gives 260096.
     */
    private int mSize = 260096;

    /**
     * Packets 1..length-1 carry dataNum bytes each, and packet length carries remainder bytes (or
     * dataNum when remainder is 0), so reads stay inside array_two only if these match its size.
     * For example, 10000 bytes at dataNum 1024 means length 10 with remainder 784. Field
     * initializers run before this body, so handler already exists when message 0 is posted; it is
     * bound to the calling thread's Looper.
     */
    public UpdatePlugThreadSmartLink(String mSn, byte[] array_two, int length, int remainder, String mIp, int dataNum) {
        ILogger.d("長度==" + length + "==餘數==" + remainder);
        this.mSn = mSn;
        this.mIp = mIp;
        this.array_two = array_two;
        this.remainder = remainder;
        this.length = length;
        this.arrayCount = array_two.length;
        this.dataNum = dataNum;
        this.mSize = dataNum * 254;
        initSocket();
        handler.sendEmptyMessage(0);
    }

    /**
     * Drops queued messages, including a delayed retry, so no further step is started from the
     * queue.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void initSocket() {
        try {
            udpSocket = new DatagramSocket();
            // A reply slower than 10 s raises SocketTimeoutException, an IOException, which the
            // runnable turns into REQUEST_TIMEOUT.
            udpSocket.setSoTimeout(10000);
            serverAddress = InetAddress.getByName(mIp);
            ILogger.d(serverAddress + "==serverAddress==" + mIp);
            byte[] results = new byte[1024];


            // A single receive buffer is reused for every reply.
            recPacket = new DatagramPacket(results, results.length);
        } catch (SocketException | UnknownHostException e) {
            e.printStackTrace();
        }
    }


    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    executorService.execute(runnable);
                    break;
                case 0:
                    mCurrentPackage++;
                    // Once mCurrentPackage passes length, the end packet is sent instead of data.
                    // For example, with length 10, the eleventh increment lands here.
                    if ((mCurrentPackage - length) >= 1) {
                        ILogger.d("发结束包之前的CheckSum===" + sum);
                        // Sizes the end frame so its fixed fields fit: with offset 0 this gives a
                        // 27-byte frame whose last index is 26+offset; with offset 3 it gives 33
                        // bytes.
                        progress = offset + 5;
                        handler.sendEmptyMessage(1);
                        break;
                    }

                    if (mCurrentPackage < length) {
                        progress = dataNum;
                    } else {
                        if (remainder == 0) {
                            progress = dataNum;
                        } else {
                            progress = remainder;
                        }
                        ILogger.d("发送最后剩余的包、、、、、、、" + progress);
                    }
                    handler.sendEmptyMessage(1);

                    break;
                case 100:
                    // Skips the reply's first byte. The length is reset afterwards because receive
                    // shrinks it to the size of the datagram it got.
                    String result = new String(recPacket.getData(), recPacket.getOffset() + 1, recPacket.getLength() - 1);
                    recPacket.setLength(1024);
                    ILogger.e(mCurrentPackage + "==results==" + result);
                    parseData(result);
                    break;
                case UPDATE_PLUG:
                    int code = (int) msg.obj;

                    // Only code 200 counts as accepted. The end packet is acknowledged when
                    // mCurrentPackage equals length+1, which closes the socket and reports
                    // success.
                    if (code != 200) {
                        handler.sendEmptyMessage(PARSE_FAILURE);
                    } else if ((mCurrentPackage - length) == 1) {
                        //发送完成
                        udpSocket.close();
                        progress = 0;
                        ILogger.d(mNum + "checkSum==" + sum);
                        mUpdatePlugListener.updateSuccess(mNum);
                    } else {
                        mFailureCount = 0;
                        mTimeOut = 0;
                        handler.sendEmptyMessage(0);
                        mUpdatePlugListener.updating(mNum);
                    }

                    break;
                case PARSE_FAILURE:
                    udpSocket.close();
                    ILogger.d("count==" + count);
                    mUpdatePlugListener.updateFailure();
                    break;
                case REQUEST_TIMEOUT:
                    mFailureCount = 0;
                    // For a data packet, undoes what the failed build added to sum and start, so
                    // the resend rebuilds the same bytes and checksum.
                    if (mCurrentPackage <= length) {
                        sum -= checkSum;
                        start -= tempStart;
                    }
                    mTimeOut++;
                    isTimeOut = false;
                    // mTimeOut values 1 to 5 each retry, and the sixth consecutive timeout fails
                    // the upload. A successful reply resets the count.
                    if (mTimeOut > 5) {
                        handler.sendEmptyMessage(PARSE_FAILURE);

                    } else {
                        // Posts 1 rather than 0, so mCurrentPackage is not advanced and the same
                        // packet is resent after one second.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;

            }
            return false;
        }
    });
    int offset = 0;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            byte[] byte_protocol;
            byte[] send_byte_array;
            // Copied before building, so the data-or-end choice below uses the number the handler
            // set.
            int current_package = mCurrentPackage;
            // Large arrays use prefix "81" and a 4-byte big-endian packet number at bytes 18–21,
            // shifting later fields by offset 3. Otherwise the prefix is "80", the number is a
            // single byte at 18 and only its low 8 bits are kept, and offset stays 0.
            if (arrayCount > mSize) {
                isTimeOut = true;
                //协议
                byte_protocol = new byte[progress + 25];
                send_byte_array = ("81" + mSn).getBytes();
                byte_protocol[18] = (byte) ((mCurrentPackage >> 24) & 0xff);
                byte_protocol[19] = (byte) ((mCurrentPackage >> 16) & 0xff);
                byte_protocol[20] = (byte) ((mCurrentPackage >> 8) & 0xff);
                byte_protocol[21] = (byte) (mCurrentPackage & 0xff);
                offset = 3;

            } else {
                byte_protocol = new byte[progress + 22];
                send_byte_array = ("80" + mSn).getBytes();
                byte_protocol[18] = (byte) mCurrentPackage;
            }
            // Copies exactly 18 bytes of the ASCII prefix, so mSn must be at least 16 characters
            // or arraycopy throws.
            System.arraycopy(send_byte_array, 0, byte_protocol, 0, 18);

            // End frame: two zero bytes, the total array length as 4 big-endian bytes, then the
            // low 16 bits of sum.
            if (current_package > length) {
                ILogger.d("发送结束包....");
                byte_protocol[19 + offset] = 0x00;
                byte_protocol[20 + offset] = 0;
                byte_protocol[21 + offset] = (byte) ((array_two.length >> 24) & 0xff);
                byte_protocol[22 + offset] = (byte) ((array_two.length >> 16) & 0xff);
                byte_protocol[23 + offset] = (byte) ((array_two.length >> 8) & 0xff);
                byte_protocol[24 + offset] = (byte) (array_two.length & 0xff);
                byte_protocol[25 + offset] = (byte) ((sum >> 8) & 0xff);
                byte_protocol[26 + offset] = (byte) (sum & 0xff);

            } else {
                // Data frame: a 2-byte payload length, the payload, then one checksum byte. For
                // example, progress 1024 at offset 0 writes 0x04, 0x00 into a 1046-byte frame.
                byte_protocol[19 + offset] = (byte) (progress / 256);
                byte_protocol[20 + offset] = (byte) (progress % 256);
                checkSum = 0;
                tempStart = 0;
                for (int i = 0; i < progress; i++) {
                    byte_protocol[21 + offset + i] = array_two[start];
                    checkSum += (array_two[start] & 0xff);
                    start++;
                    tempStart++;
                }
                ILogger.d("checkSum===" + checkSum);
                sum += checkSum;
                // Stores the low byte of this packet's checksum in the frame's last slot, index
                // 21+offset+progress.
                byte_protocol[22 + offset + progress - 1] = (byte) (checkSum & 0xff);
            }

            try {
                packet = new DatagramPacket(byte_protocol, byte_protocol.length, serverAddress, Config.UDP_PORT);
                udpSocket.send(packet);
                // Blocks this worker thread until a reply arrives or the 10 s timeout expires; the
                // handler thread is not held up.
                udpSocket.receive(recPacket);
                handler.sendEmptyMessage(100);
            } catch (IOException e) {
                ILogger.e("time_out.............");
                handler.sendEmptyMessage(REQUEST_TIMEOUT);
                e.printStackTrace();
            }
        }
    };
    private int checkSum;
    int count = 0;

    public UpdatePlugListener mUpdatePlugListener;
    boolean isTimeOut = false;

    /**
     * Must be set before the first reply is handled, because the UPDATE_PLUG and PARSE_FAILURE
     * branches call the listener without a null check.
     */
    public void onSetUpdatePlugListener(UpdatePlugListener updatePlugListener) {
        mUpdatePlugListener = updatePlugListener;
    }


    /**
     * Any text without "{" fails at once. Otherwise everything from the first "{" is parsed, and
     * "code" and "num" are both required; a missing key or malformed JSON also becomes
     * PARSE_FAILURE. num is kept in mNum for the listener.
     */
    public void parseData(String result) {
        int code;
        Message msg = Message.obtain();
        try {
            if ("".equals(result) || !result.contains("{")) {
                msg.what = PARSE_FAILURE;
                handler.sendMessage(msg);
                return;
            }
            int index = result.indexOf("{");
            String newResult = "";
            if (index != -1) {
                newResult = result.substring(index, result.length());
            } else {
                newResult = result;
            }
            JSONObject jsonObject = new JSONObject(newResult);
            code = jsonObject.getInt("code");
            mNum = jsonObject.getInt("num");
            msg.obj = code;
            msg.what = UPDATE_PLUG;
            handler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = PARSE_FAILURE;
            handler.sendMessage(msg);
        }
    }


    /**
     * Called on the handler's thread; num is the "num" value from the latest accepted reply.
     */
    public interface UpdatePlugListener {
        void updateSuccess(int num);

        void updating(int num);

        void updateFailure();

    }


}
