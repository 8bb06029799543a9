package com.belrifen.home.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene as the server keeps it: {"sid","name","after","tag":[actions]}.
 * sid 0 and 1 are the at-home / leave-home scenes. isAdd is local: only scenes with isAdd are
 * sent back when the list is saved (the fixed placeholder tiles have it false).
 */
public class SceneBean implements Parcelable {
    private int sid;
    private String name;
    /** delay in seconds before the actions run */
    private int after;
    private List<SceneActionBean> tag = new ArrayList<>();
    private transient boolean isAdd = true;

    public SceneBean() {
    }

    public SceneBean(int sid, boolean isAdd) {
        this.sid = sid;
        this.isAdd = isAdd;
    }

    protected SceneBean(Parcel in) {
        sid = in.readInt();
        name = in.readString();
        after = in.readInt();
        tag = in.createTypedArrayList(SceneActionBean.CREATOR);
        isAdd = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeString(name);
        dest.writeInt(after);
        dest.writeTypedList(tag);
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneBean> CREATOR = new Creator<SceneBean>() {
        @Override
        public SceneBean createFromParcel(Parcel in) {
            return new SceneBean(in);
        }

        @Override
        public SceneBean[] newArray(int size) {
            return new SceneBean[size];
        }
    };

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAfter() {
        return after;
    }

    public void setAfter(int after) {
        this.after = after;
    }

    public List<SceneActionBean> getTag() {
        return tag;
    }

    public void setTag(List<SceneActionBean> tag) {
        this.tag = tag;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
