/*
 * One album file with its path, time and tick state. compareTo compares times in reverse, so
 * sorting lists the newest first.
 */
package com.belrifen.home.bean.album;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 相册中的一个文件, 新的在前
 */
public class PhotoInfo implements Comparable<PhotoInfo>, Serializable {

    public String path;
    public long mTime;
    public boolean mIsChecked;

    @Override
    public int compareTo(@NonNull PhotoInfo another) {
        return Long.compare(another.mTime, mTime);
    }
}
