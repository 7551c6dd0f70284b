package com.prilaren.feedback.refund.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A refund request with its handling steps, newest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WechatRefundProgressDto implements Serializable {
    public WechatRefund refund;
    public List<WechatRefundProgress> refundProgressList;
}
