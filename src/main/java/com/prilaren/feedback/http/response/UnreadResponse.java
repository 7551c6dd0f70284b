package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * How many support replies the user has not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnreadResponse {
    public int unreadCount;
}
