/*
 * Serializable holder for one order: its id, a SelfOrderFixedBean and a SelfOrderMinuteBean, a
 * payment string, a long current balance and an int pay type. It shares order_id, payment,
 * current_balance and payType with AssitOrderBean, but carries fixed and minute parts where that
 * class has agency and site.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

public class SelfOrderBean implements Serializable {

    private String order_id;
    /**
     * fixed and minute are independent references, and either one stays null unless its setter is
     * called.
     */
    private SelfOrderFixedBean fixed;
    private SelfOrderMinuteBean minute;
    private String payment;
    private long current_balance;
    private int payType;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public SelfOrderFixedBean getFixed() {
        return fixed;
    }

    public void setFixed(SelfOrderFixedBean fixed) {
        this.fixed = fixed;
    }

    public SelfOrderMinuteBean getMinute() {
        return minute;
    }

    public void setMinute(SelfOrderMinuteBean minute) {
        this.minute = minute;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public long getCurrent_balance() {
        return current_balance;
    }

    public void setCurrent_balance(long current_balance) {
        this.current_balance = current_balance;
    }
}
