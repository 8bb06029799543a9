/*
 * Parcelable night-light setting that can be passed between Android components, holding sn, a seid
 * string list, en, delay and a packed color. The no-argument constructor supplies defaults. The
 * Parcel constructor and writeToParcel must keep the same field order so that a round trip
 * restores each value.
 */
package com.belrifen.home.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NightLightBean implements Parcelable {

    private String sn;
    private List<String> seid;
    private int en;
    private int delay;
    private int color;

    /**
     * Defaults are an empty seid list, en 0, delay 2 and a color parsed from "#FFFF00", which
     * gives the opaque int 0xFFFFFF00.
     */
    public NightLightBean() {
        this.seid = new ArrayList<String>();
        this.en = 0;
        this.delay = 2;
        this.color = Color.parseColor("#FFFF00");
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, a string list, then three ints.
     * Swapping any two reads would hand values to the wrong fields.
     */
    protected NightLightBean(Parcel in) {
        sn = in.readString();
        seid = in.createStringArrayList();
        en = in.readInt();
        delay = in.readInt();
        color = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<NightLightBean> CREATOR = new Creator<NightLightBean>() {
        @Override
        public NightLightBean createFromParcel(Parcel in) {
            return new NightLightBean(in);
        }

        @Override
        public NightLightBean[] newArray(int size) {
            return new NightLightBean[size];
        }
    };

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public List<String> getSeid() {
        return seid;
    }

    public void setSeid(List<String> seid) {
        this.seid = seid;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "NightLightBean [sn=" + sn + ", seid=" + seid + ", en=" + en
                + ", delay=" + delay + ", color=" + color + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeStringList(seid);
        dest.writeInt(en);
        dest.writeInt(delay);
        dest.writeInt(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
