package com.prilaren.deviceinfo.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The device-info config.json: its version decides whether the cached lists replace the bundled
 * ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Config {
    public int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
