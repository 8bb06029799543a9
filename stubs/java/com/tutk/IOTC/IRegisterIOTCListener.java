/* Stand-in for the TUTK IOTC camera SDK (not served by any registry): the callbacks Camera makes on its SDK thread. */
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {
    void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

    void receiveFrameData(Camera camera, int avChannel, byte[] buf);

    void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
                                       int frameNo, byte[] frameInfoBuf, boolean isIFrame, int codecId);

    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
                          int onlineNum, int frameCount, int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);
}
