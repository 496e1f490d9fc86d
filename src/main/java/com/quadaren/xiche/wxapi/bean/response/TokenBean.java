package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

/**
 * The WeChat account a sign-in came with (SignInByOpenid): uid "0" means no phone is bound yet.
 * Its openid, access_token and code go back with the phone sign-in that binds one (all empty for a
 * plain phone sign-in).
 */
public class TokenBean implements Serializable {

    private String uid = "";
    private String openid = "";
    private String access_token = "";
    private String code = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
