/*
 * Pairs a device code with a union id; the empty constructor leaves both null.
 */
package com.prilaren.wx;

public class WxLoginRequest {

    public String deviceCode;
    public String unionId;

    public WxLoginRequest(String deviceCode, String unionId) {
        this.deviceCode = deviceCode;
        this.unionId = unionId;
    }

    public WxLoginRequest() {
    }
}
