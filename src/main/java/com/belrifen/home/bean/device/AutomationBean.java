package com.belrifen.home.bean.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An automation rule as the server keeps it: when the condition ("if") of a sensor of hub sn is
 * met within the time window on the ticked week days, run the actions ("do") after a delay and/or
 * push a message (msg = 1). mode: 0 add, 1 edit, 2 delete (for cmd 271).
 */
public class AutomationBean implements Parcelable {
    private int id;
    private String sn = "";
    private int mode;
    private int en = 1;
    private int msg;
    private int after;
    @SerializedName("if")
    private List<IfBean> ifX = new ArrayList<>();
    @SerializedName("do")
    private List<SceneActionBean> doX = new ArrayList<>();
    /** start and end of the time window, minutes since midnight */
    private List<Integer> time = new ArrayList<>(Arrays.asList(0, 1439));
    /** 7 entries, index 0 = Sunday */
    private List<Integer> week = new ArrayList<>(Arrays.asList(1, 1, 1, 1, 1, 1, 1));

    public AutomationBean() {
    }

    protected AutomationBean(Parcel in) {
        id = in.readInt();
        sn = in.readString();
        mode = in.readInt();
        en = in.readInt();
        msg = in.readInt();
        after = in.readInt();
        ifX = in.createTypedArrayList(IfBean.CREATOR);
        doX = in.createTypedArrayList(SceneActionBean.CREATOR);
        time = new ArrayList<>();
        in.readList(time, Integer.class.getClassLoader());
        week = new ArrayList<>();
        in.readList(week, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(sn);
        dest.writeInt(mode);
        dest.writeInt(en);
        dest.writeInt(msg);
        dest.writeInt(after);
        dest.writeTypedList(ifX);
        dest.writeTypedList(doX);
        dest.writeList(time);
        dest.writeList(week);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AutomationBean> CREATOR = new Creator<AutomationBean>() {
        @Override
        public AutomationBean createFromParcel(Parcel in) {
            return new AutomationBean(in);
        }

        @Override
        public AutomationBean[] newArray(int size) {
            return new AutomationBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public int getAfter() {
        return after;
    }

    public void setAfter(int after) {
        this.after = after;
    }

    public List<IfBean> getIfX() {
        return ifX;
    }

    public void setIfX(List<IfBean> ifX) {
        this.ifX = ifX;
    }

    public List<SceneActionBean> getDoX() {
        return doX;
    }

    public void setDoX(List<SceneActionBean> doX) {
        this.doX = doX;
    }

    public List<Integer> getTime() {
        return time;
    }

    public void setTime(List<Integer> time) {
        this.time = time;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public void setWeek(List<Integer> week) {
        this.week = week;
    }

    /**
     * Condition on one sensor (seid): cond 0 below / 1 above / 2 triggered, data the raw
     * threshold as the hub stores it.
     */
    public static class IfBean implements Parcelable {
        private String seid = "";
        /** -1 until a choice is made: no row of the condition picker is ticked */
        private int cond = -1;
        private int data;

        public IfBean() {
        }

        protected IfBean(Parcel in) {
            seid = in.readString();
            cond = in.readInt();
            data = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(seid);
            dest.writeInt(cond);
            dest.writeInt(data);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<IfBean> CREATOR = new Creator<IfBean>() {
            @Override
            public IfBean createFromParcel(Parcel in) {
                return new IfBean(in);
            }

            @Override
            public IfBean[] newArray(int size) {
                return new IfBean[size];
            }
        };

        public String getSeid() {
            return seid;
        }

        public void setSeid(String seid) {
            this.seid = seid;
        }

        public int getCond() {
            return cond;
        }

        public void setCond(int cond) {
            this.cond = cond;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }

        /** kind of the sensor: the first two hex digits of seid (0 without a sensor) */
        public int getType() {
            if (TextUtils.isEmpty(seid)) {
                return 0;
            }
            return Integer.parseInt(seid.substring(0, 2), 16);
        }

        /**
         * Raw value → value shown: temperature is stored as (t + 100) * 10, humidity as h * 10,
         * the others as they are.
         */
        public int getShowData(int data) {
            switch (getType()) {
                case 0x01:
                case 0x29:
                    return data / 10 - 100;
                case 0x02:
                case 0x2A:
                    return data / 10;
                default:
                    return data;
            }
        }

        /** Value shown → raw value (the inverse of getShowData). */
        public int setShowData(int showData) {
            switch (getType()) {
                case 0x01:
                case 0x29:
                    return (showData + 100) * 10;
                case 0x02:
                case 0x2A:
                    return showData * 10;
                default:
                    return showData;
            }
        }
    }
}
