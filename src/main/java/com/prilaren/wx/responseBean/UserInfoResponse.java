package com.prilaren.wx.responseBean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The WeChat user info answer (sns/userinfo) of the OAuth login.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoResponse {
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public List<String> privilege;
    public String unionid;
}
