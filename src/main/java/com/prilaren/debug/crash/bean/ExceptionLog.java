/*
 * Holds one recorded exception and renders it as text: the message line first, then each stack
 * line, every line ending in a newline.
 */
package com.prilaren.debug.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * A recorded exception: its class, message and stack.
 */
public class ExceptionLog {
    public String exceptionClass;
    public String message;
    public List<String> stackTrace;

    @JsonIgnore
    public String getStackTraceContent() {
        StringBuilder sb = new StringBuilder();
        // A null message or stack is skipped, so with both null the result is an empty string.
        if (message != null) sb.append(message).append('\n');
        if (stackTrace != null) {
            for (String line : stackTrace) sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
