package com.prilaren.feedback.refund.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One step of a refund's handling: 0 submitted, 1 being handled or answered, 2 closed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WechatRefundProgress implements Serializable {
    public int progressStatus;
    public String shortText;
    public String detailText;
    public long gmtCreate;
}
