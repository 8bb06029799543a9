/*
 * Serializable entry for one sensor whose id prefix decides how the stored int data is scaled when
 * read. getFirstTowID parses the first two characters of id as hex, and getData uses that number
 * to pick a divisor and offset. For that reason id must be set before getData is called.
 */
package com.belrifen.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SensorDetailsInfo implements Serializable {
    private int state;
    private String id;
    private int data;
    private int batt = 100;
    private String name;
    private boolean isChoose;
    @SerializedName("switch")
    private int switchX;
    private int online;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * For an id starting "29", data 1253 gives 1253/10 - 100 = 25.3. With prefix 2A, data 456
     * gives 45.6, and other prefixes return data unchanged. The math is done in float, so the
     * double result can show float rounding.
     */
    public double getData() {
        int towID = getFirstTowID();
        switch (towID) {
            case 0x01:
            case 0x29:
                // raw value is offset by 100 after scaling; 0 means no reading
                if (data == 0) {
                    return 0.0;
                }
                return data / 10f - 100f;
            case 0x02:
            case 0x06:
            case 0x2A:
                return data / 10f;
            default:
                return data;
        }
    }

    public void setData(int data) {
        this.data = data;
    }

    public int getBatt() {
        return batt;
    }

    public void setBatt(int batt) {
        this.batt = batt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * "2A" parses to 42. A null id, one shorter than two characters or a non-hex prefix throws
     * instead of returning.
     */
    public int getFirstTowID() {
        return Integer.parseInt(id.substring(0, 2), 16);
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOnline() {
        return 1;
    }

    /**
     * Prints the raw data field, not the scaled value that getData returns.
     */
    @Override
    public String toString() {
        return "SensorDetailsInfo{" +
                "state=" + state +
                ", id='" + id + '\'' +
                ", data=" + data +
                ", batt=" + batt +
                ", name='" + name + '\'' +
                ", isChoose=" + isChoose +
                ", switchX=" + switchX +
                ", online=" + online +
                '}';
    }
}
