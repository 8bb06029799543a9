/*
 * One icon option of the icon chooser, carried between components as a Parcelable with two public
 * fields.
 */
package com.belrifen.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A port icon offered on the icon chooser: drawable name, and 1 if it is the chosen one.
 */
public class ChooseIconImageInfo implements Parcelable {
    public String resName;
    public int chooseFlag;

    public ChooseIconImageInfo() {
    }

    /**
     * Reads the name then the flag, the order in which writeToParcel writes them.
     */
    protected ChooseIconImageInfo(Parcel in) {
        resName = in.readString();
        chooseFlag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resName);
        dest.writeInt(chooseFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel rebuild single instances and arrays of this type.
     */
    public static final Creator<ChooseIconImageInfo> CREATOR = new Creator<ChooseIconImageInfo>() {
        @Override
        public ChooseIconImageInfo createFromParcel(Parcel in) {
            return new ChooseIconImageInfo(in);
        }

        @Override
        public ChooseIconImageInfo[] newArray(int size) {
            return new ChooseIconImageInfo[size];
        }
    };
}
