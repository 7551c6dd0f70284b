package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One FAQ entry of the app: the question the user can pick and the answer support gives.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppQuestion implements Serializable {
    public long id;
    public String question;
    public String answer;
}
