/*
 * Serializable record of one entry in UserLoopResultBean's content list: an order id, a long
 * message id, an int loop type and sub type, an int cashback, a long current balance and a
 * SelfOrderMinuteBean. The accessors only store and return the fields.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

public class UserLoopBean implements Serializable {

    private int cashback;
    private long current_balance;
    private String order_id;
    /**
     * Held apart from loop_type, so setting one never changes the other, and nothing here checks
     * that the two agree.
     */
    private int loop_type_4_sub_type;
    /**
     * Declared long, so an id above 2147483647 fits without the overflow an int field would have.
     */
    private long msg_id;
    private int loop_type;
    private SelfOrderMinuteBean minute;

    public int getLoop_type_4_sub_type() {
        return loop_type_4_sub_type;
    }

    public void setLoop_type_4_sub_type(int loop_type_4_sub_type) {
        this.loop_type_4_sub_type = loop_type_4_sub_type;
    }

    public SelfOrderMinuteBean getMinute() {
        return minute;
    }

    public void setMinute(SelfOrderMinuteBean minute) {
        this.minute = minute;
    }

    public int getLoop_type() {
        return loop_type;
    }

    public void setLoop_type(int loop_type) {
        this.loop_type = loop_type;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public long getCurrent_balance() {
        return current_balance;
    }

    public void setCurrent_balance(long current_balance) {
        this.current_balance = current_balance;
    }

    public int getCashback() {
        return cashback;
    }

    public void setCashback(int cashback) {
        this.cashback = cashback;
    }
}
