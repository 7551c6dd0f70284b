/*
 * Body of a refund application, filled field by field by the caller; both picture lists start
 * empty rather than null, so items can be added straight away.
 */
package com.prilaren.feedback.http.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a refund application (guest/c/refund/order).
 */
public class WechatRefundApplyRequest {
    public String appId;
    public String token;
    public String refundReason;
    public String refundReasonDetail;
    public String wxorderNum;
    public float wxorderMoney;
    public List<String> dealPics = new ArrayList<>();
    public List<String> otherPics = new ArrayList<>();
    public String wxid;
}
