/*
 * Holds a list of alarm clock entries and carries it between components as a Parcelable. Each
 * entry parcels its fields in one fixed order, which its parcel constructor reads back in the same
 * order; color is transient, so JSON skips it while the parcel keeps it.
 */
package com.belrifen.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 闹钟模式 (cmd 525 的 data, cmd 245 设置)
 */
public class ClockModeBean implements Parcelable {

    private List<AlarmBean> alarm = new ArrayList<>();

    public ClockModeBean() {
    }

    protected ClockModeBean(Parcel in) {
        // Reads the list written by writeTypedList, using the entry type's CREATOR.
        alarm = in.createTypedArrayList(AlarmBean.CREATOR);
    }

    public static final Creator<ClockModeBean> CREATOR = new Creator<ClockModeBean>() {
        @Override
        public ClockModeBean createFromParcel(Parcel in) {
            return new ClockModeBean(in);
        }

        @Override
        public ClockModeBean[] newArray(int size) {
            return new ClockModeBean[size];
        }
    };

    public List<AlarmBean> getAlarm() {
        return alarm;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(alarm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class AlarmBean implements Parcelable {

        private int en;
        /**
         * Left out of JSON by transient but still written to the parcel.
         */
        private transient int color;
        private int spk;
        /** 一天中的分钟数 */
        private int time;
        /** 7 个, 0 = 周日 */
        private List<Integer> week = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0, 0));

        public AlarmBean() {
        }

        protected AlarmBean(Parcel in) {
            en = in.readInt();
            color = in.readInt();
            spk = in.readInt();
            time = in.readInt();
            // Replaces the seven-zero default first; reading into it would append, leaving 14
            // values.
            week = new ArrayList<>();
            in.readList(week, Integer.class.getClassLoader());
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

        public int getEn() {
            return en;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getSpk() {
            return spk;
        }

        public void setSpk(int spk) {
            this.spk = spk;
        }

        /** 铃声在 R.array.sensor_ring 中的序号 (spk 0/255 = 无, 否则序号+1) */
        public int getShowSpk() {
            // Example: spk 2 gives index 1; spk 0 or 255 gives 0.
            return spk == 0 || spk == 255 ? 0 : spk - 1;
        }

        /**
         * Example: a value of 450 is 07:30.
         */
        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public List<Integer> getWeek() {
            return week;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(en);
            dest.writeInt(color);
            dest.writeInt(spk);
            dest.writeInt(time);
            // Written last, matching the last read in the parcel constructor.
            dest.writeList(week);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
