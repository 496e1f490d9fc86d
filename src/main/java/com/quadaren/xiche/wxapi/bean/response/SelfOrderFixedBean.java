package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

/**
 * The fixed-package part of a self-service order: its package and its payment text.
 */
public class SelfOrderFixedBean implements Serializable {

    private ComboBean combo;
    private String payment;

    public ComboBean getCombo() {
        return combo;
    }

    public void setCombo(ComboBean combo) {
        this.combo = combo;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
