/*
 * Groups album files under one yyyy-MM-dd date string. compareTo compares the strings in reverse,
 * so sorting puts the newest date first.
 */
package com.belrifen.home.bean.album;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * 相册中同一天 (albumTime, yyyy-MM-dd) 的一组文件, 新的日期在前
 */
public class Photo implements Comparable<Photo>, Serializable {

    public String albumTime;
    public List<PhotoInfo> mPhotoInfoList;

    @Override
    public int compareTo(@NonNull Photo another) {
        return another.albumTime.compareTo(albumTime);
    }
}
