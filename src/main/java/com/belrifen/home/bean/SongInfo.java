/*
 * Holds one song's id, title, artist, uri, duration, size, track number and location, plus a
 * checked flag and a play state, and passes it between Android components as a Parcel. playState
 * holds one of the PLAYING, PAUSE or WAIT codes and starts as WAIT, but setPlayState stores any
 * int without checking it. writeToParcel and the Parcel constructor handle all ten fields in one
 * shared order.
 */
package com.belrifen.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SongInfo implements Parcelable {
    public static final int PLAYING = 1000;
    public static final int PAUSE = 1001;
    public static final int WAIT = 1002;
    /**
     * 是否被选中
     */
    private boolean isChecked;
    /**
     * 歌曲ID
     */
    private long id;
    /**
     * 歌曲名称
     */
    private String title;
    /**
     * 艺术家
     */
    private String artist;
    /**
     * 歌曲号码
     */
    private int trackNumber = 0;
    /**
     * 路径
     */
    private String uri;
    /**
     * 歌曲时间
     */
    private int songDuration = 0;

    private int playState = WAIT;

    private long size;

    private long location;

    /**
     * Sets six fields. isChecked starts false, trackNumber 0, playState WAIT and location 0. There
     * is no no-argument constructor, so instances come only from this constructor or from a
     * Parcel.
     */
    public SongInfo(long id, String title, String artist, String uri, int songDuration, long size) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.uri = uri;
        this.songDuration = songDuration;
        this.size = size;
    }

    /**
     * Reads the ten fields in the same order writeToParcel writes them; isChecked is rebuilt from
     * one byte, where nonzero means true.
     */
    protected SongInfo(Parcel in) {
        isChecked = in.readByte() != 0;
        id = in.readLong();
        title = in.readString();
        artist = in.readString();
        trackNumber = in.readInt();
        uri = in.readString();
        songDuration = in.readInt();
        playState = in.readInt();
        size = in.readLong();
        location = in.readLong();
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(int songDuration) {
        this.songDuration = songDuration;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "SongInfo{" +
                "isChecked=" + isChecked + ", id=" + id +
                ", title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", trackNumber=" + trackNumber +
                ", uri='" + uri + '\'' +
                ", songDuration=" + songDuration +
                ", playState=" + playState +
                ", size=" + size +
                ", location=" + location +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change of order or type here needs the same change in the Parcel constructor; otherwise
     * every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeInt(trackNumber);
        dest.writeString(uri);
        dest.writeInt(songDuration);
        dest.writeInt(playState);
        dest.writeLong(size);
        dest.writeLong(location);
    }
}
