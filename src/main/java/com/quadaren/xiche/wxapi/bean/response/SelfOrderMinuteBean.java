/*
 * Serializable pair of a double balance and a long minute count, used as the minute part of
 * SelfOrderBean, UserCurrentOrderBean and UserLoopBean. Both values default to zero.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

public class SelfOrderMinuteBean implements Serializable {

    private double balance;
    private long minutes;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public long getMinutes() {
        return minutes;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }
}
