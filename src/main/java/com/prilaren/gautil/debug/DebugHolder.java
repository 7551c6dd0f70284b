/*
 * Holds the one recorder shared across the process, created when this class is first loaded.
 */
package com.prilaren.gautil.debug;

/**
 * 给外部获取recorder实例用
 */
public abstract class DebugHolder {

    public static final DebugRecorder recorder = new DebugRecorder();

}
