/*
 * Sorts by kind: crash logs by last crash time descending, styled segments by start ascending, and
 * any other kind as version records by dotted version, newest first.
 */
package com.airbnb.lottie;

import com.prilaren.debug.crash.bean.CrashLog;
import com.prilaren.gautil.debug.bean.VersionRecord;

import richtext.StyledSegment;

import java.util.Comparator;

/**
 * The app's list orders. Kind 1: crash logs, latest first. Kind 2: styled text segments, in text
 * order. Kind 3: version records, newest version first, with "old_version" last.
 */
public final class ListOrderComparator implements Comparator<Object> {

    public final Object owner;
    public final int kind;

    public ListOrderComparator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 1:
                return Long.compare(((CrashLog) b).lastCrashTime, ((CrashLog) a).lastCrashTime);
            case 2:
                return Integer.compare(((StyledSegment) a).start, ((StyledSegment) b).start);
            default:
                // Arguments are swapped, so higher versions come first, and a null or
                // "old_version" version, which compares lowest, comes last.
                return compareVersions(((VersionRecord) b).version, ((VersionRecord) a).version);
        }
    }

    private static int compareVersions(String a, String b) {
        boolean oldA = a == null || "old_version".equals(a);
        boolean oldB = b == null || "old_version".equals(b);
        if (oldA || oldB) return oldA == oldB ? 0 : (oldA ? -1 : 1);
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing parts count as 0, so 1.2 equals 1.2.0; 1.10 against 1.9 compares 10 with 9 and
        // is newer.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Non-digits are stripped, so "3beta" reads 3; a part left empty or too long for an
            // int counts as 0.
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
