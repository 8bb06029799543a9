/*
 * Serializable snapshot of a light's settings, holding plain int fields plus a name and a packed
 * color. The switchX field is read and written under the JSON key "switch" through Gson's
 * SerializedName, since switch is a reserved word in Java. The color value is kept apart from the
 * r, g and b fields: neither setColor overload writes those fields, and their setters do not
 * change color.
 */
package com.belrifen.home.bean;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LightStateInfo implements Serializable {
    private int volume;
    private int br;
    private int r;
    private int b;
    private int spkmode;
    private int g;
    /**
     * Starts empty rather than null, so getName and toString give "" until a caller sets another
     * value.
     */
    private String name = "";
    private int disco;
    private int save;
    private int location;
    @SerializedName("switch")
    private int switchX;

    private int color;

    /**
     * Packs the three components with Color.rgb into one opaque ARGB int, so (255, 128, 0) gives
     * 0xFFFF8000; each component is expected in the range 0 to 255.
     */
    public void setColor(int r, int g, int b) {
        this.color = Color.rgb(r, g, b);
    }

    /**
     * Takes an already packed color int as it is, keeping whatever alpha it carries.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setB(int b) {
        this.b = b;
    }

    public void setSpkmode(int spkmode) {
        this.spkmode = spkmode;
    }

    public void setG(int g) {
        this.g = g;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisco(int disco) {
        this.disco = disco;
    }

    public void setSave(int save) {
        this.save = save;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public int getVolume() {
        return volume;
    }

    public int getBr() {
        return br;
    }

    public int getR() {
        return r;
    }

    public int getB() {
        return b;
    }

    public int getSpkmode() {
        return spkmode;
    }

    public int getG() {
        return g;
    }

    public String getName() {
        return name;
    }

    public int getDisco() {
        return disco;
    }

    public int getSave() {
        return save;
    }

    public int getLocation() {
        return location;
    }

    public int getSwitchX() {
        return switchX;
    }

    @Override
    public String toString() {
        return "LightStateInfo{" +
                "volume=" + volume +
                ", br=" + br +
                ", r=" + r +
                ", b=" + b +
                ", spkmode=" + spkmode +
                ", g=" + g +
                ", name='" + name + '\'' +
                ", disco=" + disco +
                ", save=" + save +
                ", location=" + location +
                ", switchX=" + switchX +
                ", color=" + color +
                '}';
    }
}
