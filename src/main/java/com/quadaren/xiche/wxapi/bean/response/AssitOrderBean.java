/*
 * Serializable holder for one order: its id, an AssitAgencyBean and a SiteBean, a payment string,
 * a long current balance, an int pay type and an int washing status. The accessors only store and
 * return fields and do no validation. Until they are set, nested beans and strings stay null and
 * numbers stay 0.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

public class AssitOrderBean implements Serializable {

    private String order_id;
    private AssitAgencyBean agency;
    private SiteBean site;
    private String payment;
    /**
     * Stored as a long, while payment is a String; nothing here converts between them or keeps
     * them consistent.
     */
    private long current_balance;
    private int payType;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }


    //洗车状态
    private int washing_status;

    public int getWashing_status() {
        return washing_status;
    }

    public void setWashing_status(int washing_status) {
        this.washing_status = washing_status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public AssitAgencyBean getAgency() {
        return agency;
    }

    public void setAgency(AssitAgencyBean agency) {
        this.agency = agency;
    }

    public SiteBean getSite() {
        return site;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    public String getPayment() {
        return payment;
    }

    public long getCurrent_balance() {
        return current_balance;
    }

    public void setCurrent_balance(long current_balance) {
        this.current_balance = current_balance;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
