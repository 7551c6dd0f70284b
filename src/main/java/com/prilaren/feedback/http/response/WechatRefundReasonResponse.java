/*
 * Parsed list of refund reasons, each entry carrying only its short text; unknown fields are
 * skipped at both levels.
 */
package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The refund reasons offered by the support server (guest/list/refund/reason).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WechatRefundReasonResponse {
    public List<WechatRefundReasonConfig> reasons;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WechatRefundReasonConfig {
        public String shortText;

        /**
         * Jackson uses this no-argument constructor to build each entry while parsing; the other
         * constructor builds entries in code.
         */
        public WechatRefundReasonConfig() {
        }

        public WechatRefundReasonConfig(String shortText) {
            this.shortText = shortText;
        }
    }
}
