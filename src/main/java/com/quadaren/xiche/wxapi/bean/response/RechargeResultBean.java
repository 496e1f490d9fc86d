package com.quadaren.xiche.wxapi.bean.response;

/**
 * The answer to a recharge (Recharge): payment is what the chosen payment app needs to pay it.
 */
public class RechargeResultBean {

    private String order_id;
    private String payment;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
