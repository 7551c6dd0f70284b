/*
 * Carries a device code and union id; the empty constructor leaves both null.
 */
package com.prilaren.wx;

public class WxLogoutRequest {

    public String deviceCode;
    public String unionId;

    public WxLogoutRequest() {
    }

    public WxLogoutRequest(String deviceCode, String unionId) {
        this.deviceCode = deviceCode;
        this.unionId = unionId;
    }
}
