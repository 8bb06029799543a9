package com.belrifen.home.bean;

/**
 * An EventBus event: a code saying what happened and the data that goes with it.
 */
public class EventBusMessage<T> {
    private final int code;
    private T data;

    public EventBusMessage(int code) {
        this.code = code;
    }

    public EventBusMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
