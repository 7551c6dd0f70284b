package com.prilaren.gautil.debug.bean;

/**
 * One recorded occurrence of an event.
 */
public class EventRecord {
    public String event;
    public String version;
    public long recordTime;
    public boolean active;
}
