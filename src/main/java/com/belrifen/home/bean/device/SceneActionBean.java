/*
 * Holds one action with defaults that switch on, leave all six ports unchanged, set r, g and b to
 * 255 and set br to 100. It is carried between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor go through the same fifteen fields in the same sequence, and CREATOR
 * hands each incoming Parcel to that constructor. getFirstTowID derives the sensor kind from the
 * id string on demand rather than storing it.
 */
package com.belrifen.home.bean.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One action of a scene ("tag") or of an automation ("do"). Which fields count depends on the
 * target device (tagsn): sensor hub 201 (id, switch, data), power plugs (port), melody light 301
 * (switch, flash, r, g, b, br, spk, point), smart bulbs (switch, color, br, effect).
 */
public class SceneActionBean implements Parcelable {
    /**
     * Empty rather than null by default, so reads of the target before it is chosen do not fail.
     */
    private String tagsn = "";
    /** sub-device id of a sensor hub, empty for its guard mode */
    private String id = "";
    /**
     * The JSON key switch is a Java keyword, so Gson maps it onto switchX; the default 1 makes a
     * new action turn its target on.
     */
    @SerializedName("switch")
    private int switchX = 1;
    private int data;
    /** per port: 0 off, 1 on, 2 unchanged */
    private List<Integer> port = new ArrayList<>(Arrays.asList(2, 2, 2, 2, 2, 2));
    private int delay;
    /**
     * flash has a getter but no setter, so it stays 1 unless a Parcel or JSON supplies another
     * value.
     */
    private int flash = 1;
    private int r = 255;
    private int g = 255;
    private int b = 255;
    private int br = 100;
    /**
     * point starts at 60 and spk, color and effect start at 0 until set.
     */
    private int point = 60;
    private int spk;
    private int color;
    private int effect;

    public SceneActionBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
     * scrambles every value after the change.
     */
    protected SceneActionBean(Parcel in) {
        tagsn = in.readString();
        id = in.readString();
        switchX = in.readInt();
        data = in.readInt();
        // A new list replaces the six-entry default first, because readList appends and would
        // otherwise leave twelve entries.
        port = new ArrayList<>();
        in.readList(port, Integer.class.getClassLoader());
        delay = in.readInt();
        flash = in.readInt();
        r = in.readInt();
        g = in.readInt();
        b = in.readInt();
        br = in.readInt();
        point = in.readInt();
        spk = in.readInt();
        color = in.readInt();
        effect = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagsn);
        dest.writeString(id);
        dest.writeInt(switchX);
        dest.writeInt(data);
        dest.writeList(port);
        dest.writeInt(delay);
        dest.writeInt(flash);
        dest.writeInt(r);
        dest.writeInt(g);
        dest.writeInt(b);
        dest.writeInt(br);
        dest.writeInt(point);
        dest.writeInt(spk);
        dest.writeInt(color);
        dest.writeInt(effect);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneActionBean> CREATOR = new Creator<SceneActionBean>() {
        @Override
        public SceneActionBean createFromParcel(Parcel in) {
            return new SceneActionBean(in);
        }

        @Override
        public SceneActionBean[] newArray(int size) {
            return new SceneActionBean[size];
        }
    };

    public String getTagsn() {
        return tagsn;
    }

    public void setTagsn(String tagsn) {
        this.tagsn = tagsn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** kind of the sensor sub-device: the first two hex digits of its id (0 without an id) */
    public int getFirstTowID() {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        // Parses the first two characters as hex, so an id starting with 2A gives 0x2A = 42. An id
        // of one character throws StringIndexOutOfBoundsException, and non-hex characters throw
        // NumberFormatException.
        return Integer.parseInt(id.substring(0, 2), 16);
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    /**
     * Returns the live list and there is no setter, so callers change ports by editing entries in
     * place.
     */
    public List<Integer> getPort() {
        return port;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getFlash() {
        return flash;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getBr() {
        return br;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getSpk() {
        return spk;
    }

    public void setSpk(int spk) {
        this.spk = spk;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }
}
