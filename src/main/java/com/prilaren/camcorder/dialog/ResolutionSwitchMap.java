/*
 * Builds, once at class load, a table that turns a RuleType ordinal into a fixed case number.
 * Branching on rule type then uses stable numbers whatever order the enum declares its constants
 * in. The table is written in full inside the static initializer before the field is assigned.
 * Class initialization in Java completes before any other thread can read the field.
 */
package com.prilaren.camcorder.dialog;

import app.assets.RuleType;

public abstract class ResolutionSwitchMap
{
    /**
     * Maps each RuleType ordinal to a case number from 1 (ONLINE_RULE) to 12 (_360).
     * Constants not listed here, or absent at runtime, keep 0.
     */
    public static final int[] $SwitchMap$config$ResolutionLimit;
    
    static {
        // Sized to the full constant count, so looking up any RuleType's ordinal stays in bounds.
        final int[] values = new int[RuleType.values().length];
        // Constants missing at runtime are skipped.
        try {
            values[RuleType.ONLINE_RULE.ordinal()] = 1;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType.NO_LIMIT.ordinal()] = 2;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType._1920.ordinal()] = 3;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType._1600.ordinal()] = 4;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType._1440.ordinal()] = 5;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType._1280.ordinal()] = 6;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType._1080.ordinal()] = 7;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType._960.ordinal()] = 8;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType._800.ordinal()] = 9;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType._720.ordinal()] = 10;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType._540.ordinal()] = 11;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[RuleType._360.ordinal()] = 12;
        }
        catch (final NoSuchFieldError e) {}
        // Assigned only after every entry is filled, so readers never see a partly built table.
        $SwitchMap$config$ResolutionLimit = values;
    }
}
