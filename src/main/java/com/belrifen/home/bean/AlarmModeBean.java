/*
 * Holds one alarm mode as read from JSON and carries it between components as a Parcelable. The
 * JSON key "alarm" fills the alarm list; color is transient, so JSON skips it, yet the parcel
 * writes and reads it so it survives being passed on. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so a field added to one must be added at the same
 * place in the other.
 */
package com.belrifen.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 警戒模式 (cmd 524 的 data, cmd 228 设置)
 */
public class AlarmModeBean implements Parcelable {

    private int en;
    private List<String> seid = new ArrayList<>();
    /**
     * Maps the JSON key onto this differently named field.
     */
    @SerializedName("alarm")
    private List<AlarmBean> alarmBeen = new ArrayList<>();
    private List<Integer> time = new ArrayList<>();
    private int valid;
    private int spk;
    /**
     * Transient keeps it out of Gson's JSON but not out of the parcel.
     */
    private transient int color;
    private List<Integer> week = new ArrayList<>();
    private int delay;
    private int msg;

    public AlarmModeBean() {
    }

    protected AlarmModeBean(Parcel in) {
        en = in.readInt();
        seid = in.createStringArrayList();
        alarmBeen = in.createTypedArrayList(AlarmBean.CREATOR);
        // readList appends into the empty list made by the field initialiser.
        in.readList(time, Integer.class.getClassLoader());
        valid = in.readInt();
        spk = in.readInt();
        color = in.readInt();
        // As with time, values are appended into the list made by the initialiser.
        in.readList(week, Integer.class.getClassLoader());
        delay = in.readInt();
        msg = in.readInt();
    }

    /**
     * Rebuilds beans from a parcel through the protected constructor.
     */
    public static final Creator<AlarmModeBean> CREATOR = new Creator<AlarmModeBean>() {
        @Override
        public AlarmModeBean createFromParcel(Parcel in) {
            return new AlarmModeBean(in);
        }

        @Override
        public AlarmModeBean[] newArray(int size) {
            return new AlarmModeBean[size];
        }
    };

    public int getEn() {
        return en;
    }

    public List<String> getSeid() {
        return seid;
    }

    public List<AlarmBean> getAlarmBeen() {
        return alarmBeen;
    }

    public void setAlarmBeen(List<AlarmBean> alarmBeen) {
        this.alarmBeen = alarmBeen;
    }

    /** 警戒时段 [开始, 结束] (分钟) */
    public List<Integer> getTime() {
        return time;
    }

    public void setTime(List<Integer> time) {
        this.time = time;
    }

    public int getValid() {
        return valid;
    }

    public int getSpk() {
        return spk;
    }

    /** 铃声在 R.array.sensor_ring 中的序号 (spk 0/255 = 无, 否则序号+1) */
    public int getShowSpk() {
        // Example: spk 3 gives index 2; spk 0 or 255 gives 0, and so does spk 1.
        return spk == 0 || spk == 255 ? 0 : spk - 1;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public void setWeek(List<Integer> week) {
        this.week = week;
    }

    public int getDelay() {
        return delay;
    }

    public int getMsg() {
        return msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(en);
        dest.writeStringList(seid);
        // Written as a typed list, so it must be read back with AlarmBean.CREATOR, as the parcel
        // constructor does.
        dest.writeTypedList(alarmBeen);
        dest.writeList(time);
        dest.writeInt(valid);
        dest.writeInt(spk);
        dest.writeInt(color);
        dest.writeList(week);
        dest.writeInt(delay);
        dest.writeInt(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One entry of the alarm list, parcelled as a string followed by three ints in a fixed order.
     */
    public static class AlarmBean implements Parcelable {

        private String id;
        private int mode;
        private int vol;
        private int br;

        public AlarmBean() {
        }

        /**
         * Must read in the same order as writeToParcel below writes.
         */
        protected AlarmBean(Parcel in) {
            id = in.readString();
            mode = in.readInt();
            vol = in.readInt();
            br = in.readInt();
        }

        public static final Creator<AlarmBean> CREATOR = new Creator<AlarmBean>() {
            @Override
            public AlarmBean createFromParcel(Parcel in) {
                return new AlarmBean(in);
            }

            @Override
            public AlarmBean[] newArray(int size) {
                return new AlarmBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getVol() {
            return vol;
        }

        public void setVol(int vol) {
            this.vol = vol;
        }

        public int getBr() {
            return br;
        }

        public void setBr(int br) {
            this.br = br;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(mode);
            dest.writeInt(vol);
            dest.writeInt(br);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
