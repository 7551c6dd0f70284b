/*
 * Carries a device code, union id and gift code. The fields are public and also have getters and
 * setters, so both ways of access reach the same values.
 */
package com.prilaren.wx.requestBean;

public class WxGiftRequest {

    public String deviceCode;
    public String unionId;
    public String giftCode;

    /**
     * Leaves all three fields null until they are set.
     */
    public WxGiftRequest() {
    }

    public WxGiftRequest(String deviceCode, String unionId, String giftCode) {
        this.deviceCode = deviceCode;
        this.unionId = unionId;
        this.giftCode = giftCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
