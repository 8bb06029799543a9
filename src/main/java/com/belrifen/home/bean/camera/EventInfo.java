/*
 * Pairs one recorded event's type, time and status bytes with an optional thumbnail. The
 * three-argument constructor passes null for the thumbnail.
 */
package com.belrifen.home.bean.camera;

import android.graphics.drawable.Drawable;

/**
 * 摄像机 SD 卡中的一条事件录像
 */
public class EventInfo {

    public byte EventType;
    public CustomCommand.STimeDay EventTime;
    public byte EventStatus;
    /**
     * Remains null unless given to the four-argument constructor or assigned to the public field.
     */
    public Drawable Thumbnail;

    public EventInfo(byte eventType, CustomCommand.STimeDay eventTime, byte eventStatus) {
        this(eventType, eventTime, eventStatus, null);
    }

    public EventInfo(byte eventType, CustomCommand.STimeDay eventTime, byte eventStatus, Drawable thumbnail) {
        EventType = eventType;
        EventTime = eventTime;
        EventStatus = eventStatus;
        Thumbnail = thumbnail;
    }
}
