/*
 * TypeReference subclass that captures the generic type LinkedList<CrashLog>, so the saved JSON
 * can be read back as a list of CrashLog.
 */
package com.prilaren.debug.crash;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.debug.crash.bean.CrashLog;

import java.util.LinkedList;

class CrashRecorder$1 extends TypeReference<LinkedList<CrashLog>> {
    final CrashRecorder recorder;

    public CrashRecorder$1(CrashRecorder recorder) {
        final CrashRecorder this$0 = recorder;
        this.recorder = this$0;
    }
}
