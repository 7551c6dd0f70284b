package com.prilaren.debug.crash.bean;

/**
 * One distinct crash (type 0, with exception) or ANR (any other type, with anr), counted each
 * time it happens again.
 */
public class CrashLog {
    public int type;
    public boolean resolved;
    public long firstCrashTime;
    public long lastCrashTime;
    public int crashCount;
    public ExceptionLog exception;
    public AnrLog anr;
}
