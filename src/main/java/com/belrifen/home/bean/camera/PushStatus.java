/*
 * Holds a camera push setting and makes it Parcelable. writeToParcel writes en and then the time
 * list, and the Parcel constructor reads them back in that same order. The two methods must keep
 * matching orders, or the values come back shifted.
 */
package com.belrifen.home.bean.camera;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机信息推送状态 (setCameraPush(sn) 的 data)
 */
public class PushStatus implements Parcelable {

    private int en;
    /** 推送时段 [开始, 结束] (分钟) */
    private List<Integer> time = new ArrayList<>();

    public PushStatus() {
    }

    protected PushStatus(Parcel in) {
        en = in.readInt();
        // readList appends into the list already in time, which starts empty, so a fresh instance
        // ends up with exactly the written items.
        in.readList(time, Integer.class.getClassLoader());
    }

    public static final Creator<PushStatus> CREATOR = new Creator<PushStatus>() {
        @Override
        public PushStatus createFromParcel(Parcel in) {
            return new PushStatus(in);
        }

        @Override
        public PushStatus[] newArray(int size) {
            return new PushStatus[size];
        }
    };

    public int getEn() {
        return en;
    }

    public List<Integer> getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(en);
        dest.writeList(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
