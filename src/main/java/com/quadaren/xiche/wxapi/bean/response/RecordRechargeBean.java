package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

/**
 * A recharge made (RecordRecharge): the amount in cents and its time in seconds.
 */
public class RecordRechargeBean implements Serializable {

    private long amount;
    private long time;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
