package com.solrinor.lib.eventbus;

/**
 * An event posted on EventBus, with its code and optional data.
 */
public class EventCenter<T> {

    private final int eventCode;

    public EventCenter(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }
}
