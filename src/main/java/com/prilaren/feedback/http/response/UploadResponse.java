package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The address of an uploaded image (file/upload/v2).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadResponse {
    public String imgUrl;
}
