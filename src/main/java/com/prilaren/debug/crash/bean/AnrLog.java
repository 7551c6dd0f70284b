package com.prilaren.debug.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * A recorded main-thread stall: the activity in front and the main thread's stack.
 */
public class AnrLog {
    public String activity;
    public List<String> stackTrace;

    @JsonIgnore
    public String getStackTraceContent() {
        StringBuilder sb = new StringBuilder();
        if (stackTrace != null) {
            for (String line : stackTrace) sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
