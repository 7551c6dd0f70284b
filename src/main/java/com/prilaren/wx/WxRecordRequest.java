/*
 * Carries a device code and union id; the empty constructor leaves both null.
 */
package com.prilaren.wx;

public class WxRecordRequest {

    public String deviceCode;
    public String unionId;

    public WxRecordRequest(String deviceCode, String unionId) {
        this.deviceCode = deviceCode;
        this.unionId = unionId;
    }

    public WxRecordRequest() {
    }
}
