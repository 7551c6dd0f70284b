/*
 * Parsed reply to the refund progress query; unknown JSON fields are ignored, and refundProgress
 * stays null when the reply lacks it.
 */
package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prilaren.feedback.refund.model.WechatRefundProgressDto;

import java.util.List;

/**
 * The user's refund requests with their progress.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListRefundProgressResponse {
    public List<WechatRefundProgressDto> refundProgress;
}
