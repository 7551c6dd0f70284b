package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The support server's answer to a message (guest/send/kwreply/v2): reply texts and the FAQ
 * questions to offer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoReplyResponse {
    public List<String> replies;
    public List<AppQuestion> questions;
}
