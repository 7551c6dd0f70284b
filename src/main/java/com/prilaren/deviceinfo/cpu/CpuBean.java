package com.prilaren.deviceinfo.cpu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One chip of the device-info CPU lists: its name, the model strings it is sold under and its
 * performance rank.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CpuBean {
    public String cpuName;
    /** Model names separated by commas. */
    public String model;
    public int rank;

    /** True when one of the bean's model names equals the given model, ignoring case. */
    public boolean isModelContain(String selectedModel) {
        if (model == null || selectedModel == null) return false;
        for (String name : model.split(",")) {
            if (name.trim().equalsIgnoreCase(selectedModel.trim())) return true;
        }
        return false;
    }
}
