/*
 * Adds one event to the recorder's active events in mode 0 and removes it in any other mode,
 * matching with equalsObj. An add is dropped when a match already exists, so adds made here never
 * put a second matching event in the list. A remove drops the first match only.
 */
package com.prilaren.gautil.debug;

import com.prilaren.gautil.debug.bean.VersionEvent;

import java.util.Iterator;

public final class EventUpdateTask implements Runnable{

    public final int mode;
    public final DebugRecorder recorder;
    public final VersionEvent event;

    public EventUpdateTask(DebugRecorder recorder, VersionEvent event, int mode) {
        this.mode = mode;
        this.recorder = recorder;
        this.event = event;
    }

    @Override
    public void run() {
        switch (mode){
            case 0:
                boolean isExists = false;
                for (VersionEvent e : recorder.activeEvents) {
                    if (e.equalsObj(event)) {
                        isExists = true;
                        break;
                    }
                }
                if (isExists) return;
                recorder.activeEvents.add(event);
                break;
            default:
                Iterator<VersionEvent> iterator = recorder.activeEvents.iterator();
                while (iterator.hasNext()){
                    VersionEvent e = iterator.next();
                    if (event.equalsObj(e)){
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while looping.
                        iterator.remove();
                        break;
                    }
                }
                break;
        }
    }
}
