package com.prilaren.camcorder.model;

import java.util.List;

/**
 * Chip names of high-end and medium-end devices (cpu_config.json); a missing list falls back to
 * the built-in one.
 */
public final class CPUConfig {
    public List<String> highList;
    public List<String> mediumList;
}
