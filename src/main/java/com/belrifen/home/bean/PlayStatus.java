/*
 * Holds the playback state of a melody light as thirteen plain fields, each with its own getter
 * and setter and no logic between them. Because it is Serializable, a whole state can be written
 * and restored through Java serialization. toString prints every field in declaration order for a
 * readable dump.
 */
package com.belrifen.home.bean;

import java.io.Serializable;

/**
 * What a melody light is playing: the song (id, file url, title, singer, size, duration), where
 * (location, time used), state (status 1 playing / 0 paused), play mode and position in the list.
 */
public class PlayStatus implements Serializable {
    /**
     * sn, localIp and url start as empty strings, so until a setter passes null they can be read
     * and concatenated without null checks. songSinger and songTitle have no initial value, so
     * they start as null.
     */
    private String sn = "";
    private String localIp = "";
    private String url = "";
    /**
     * id and songSize are long while the other counters are int, so large ids and file sizes do
     * not overflow.
     */
    private long id;
    private int playPosition;
    private int playMode;
    private int status;
    private long location;
    private int songDuration;
    private int usedTime;
    private long songSize;
    private String songSinger;
    private String songTitle;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }

    public int getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(int songDuration) {
        this.songDuration = songDuration;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public long getSongSize() {
        return songSize;
    }

    public void setSongSize(long songSize) {
        this.songSize = songSize;
    }

    public String getSongSinger() {
        return songSinger;
    }

    public void setSongSinger(String songSinger) {
        this.songSinger = songSinger;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are printed bare. A null songSinger or
        // songTitle shows up as the text null inside the quotes.
        return "PlayStatus{sn='" + sn + "', localIp='" + localIp + "', url='" + url + "', id=" + id
                + ", playPosition=" + playPosition + ", playMode=" + playMode + ", status=" + status
                + ", location=" + location + ", songDuration=" + songDuration + ", usedTime=" + usedTime
                + ", songSize=" + songSize + ", songSinger='" + songSinger + "', songTitle='" + songTitle + "'}";
    }
}
