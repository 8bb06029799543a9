package com.belrifen.home.bean.camera;

/**
 * 移动侦测记录 (cmd getIPCTrigger 的 data.time[i], 秒)
 */
public class MotionDetectionInfo {

    private int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
