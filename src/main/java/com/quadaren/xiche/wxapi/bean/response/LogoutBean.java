package com.quadaren.xiche.wxapi.bean.response;

/**
 * The answer to a sign-out (SignOut).
 */
public class LogoutBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
