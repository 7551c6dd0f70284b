/*
 * Holds the token answer's fields under their wire names, and Jackson skips unknown fields. The
 * two getters expose only access_token and openid.
 */
package com.prilaren.wx.responseBean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The WeChat OAuth token answer (sns/oauth2/access_token) of the login.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAccessTokenResponse {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
