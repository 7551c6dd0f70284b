/*
 * Carries a refund request between JSON and screens; being Serializable lets it travel as an
 * Intent extra, as the refund-again tap does.
 */
package com.prilaren.feedback.refund.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A WeChat-payment refund request, as filed or as kept as a draft.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WechatRefund implements Serializable {
    public long id;
    public String refundReason;
    public String refundReasonDetail;
    public String wxorderNum;
    public float wxorderMoney;
    public String wxid;
    /**
     * Start empty, but JSON that gives null for them sets them to null.
     */
    public List<String> otherPics = new ArrayList<>();
    public List<String> dealPics = new ArrayList<>();
    public long gmtCreate;
}
