/*
 * Serializable holder for three int counts: available, washing and waiting time. All start at 0,
 * so an unset value cannot be told apart from a real zero.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

public class AgencyBean implements Serializable {

    private int available;
    private int washing;
    //预计等待时间
    private int waiting_time;

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getWashing() {
        return washing;
    }

    public void setWashing(int washing) {
        this.washing = washing;
    }

    public int getWaiting_time() {
        return waiting_time;
    }

    public void setWaiting_time(int waiting_time) {
        this.waiting_time = waiting_time;
    }
}
