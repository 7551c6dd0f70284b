package com.prilaren.gautil.debug.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The events seen in one app version.
 */
public class VersionRecord {
    public String version;
    public boolean active;
    public List<VersionEvent> eventList;

    /** Adds the event once. */
    public void addEvent(String event) {
        if (eventList == null) eventList = new ArrayList<>();
        for (VersionEvent e : eventList) {
            if (event.equals(e.event)) return;
        }
        VersionEvent versionEvent = new VersionEvent(version, event);
        versionEvent.active = active;
        eventList.add(versionEvent);
    }

    /** Sets the version and every one of its events active or not. */
    public void activeEvents(boolean active) {
        this.active = active;
        if (eventList == null) return;
        for (VersionEvent e : eventList) {
            e.active = active;
        }
    }

    public List<VersionEvent> getActiveEvents() {
        List<VersionEvent> result = new ArrayList<>();
        if (eventList == null) return result;
        for (VersionEvent e : eventList) {
            if (e.active) result.add(e);
        }
        return result;
    }
}
