package com.belrifen.home.bean;

/**
 * One port in the power details grid: name, on/off status, watt (mW) and icon name.
 */
public class PowerPlugDetailsInfo {
    private String pName;
    private int status;
    private int watt;
    private String mIconPname;

    public String getpName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWatt() {
        return watt;
    }

    public void setWatt(int watt) {
        this.watt = watt;
    }

    public String getmIconPname() {
        return mIconPname;
    }

    public void setmIconPname(String mIconPname) {
        this.mIconPname = mIconPname;
    }
}
