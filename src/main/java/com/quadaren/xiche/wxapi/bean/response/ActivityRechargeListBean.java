/*
 * Holds one recharge offer as parsed from the server's JSON. The fields are named after the
 * snake_case keys, so a parser that matches on field names fills them directly. It is
 * Serializable, so an offer can be put in an Intent or Bundle whole.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

/**
 * A recharge offer (ActivityRechargeList). money and cashback are in cents; the two urls are its
 * badge images (either may be empty).
 */
public class ActivityRechargeListBean implements Serializable {

    private int id;
    private String title;
    private String description;
    /**
     * money is a boxed Long, so it stays null when the key is missing, while the primitive fields
     * read 0.
     */
    private Long money;
    /**
     * A primitive double, so a missing key reads as 0.0 rather than null.
     */
    private double cashback;
    private String badge_url;
    private String discount_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * May return null; unboxing the result into a long then throws NullPointerException.
     */
    public Long getMoney() {
        return money;
    }

    public void setMoney(Long money) {
        this.money = money;
    }

    public double getCashback() {
        return cashback;
    }

    public void setCashback(double cashback) {
        this.cashback = cashback;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }

    public String getDiscount_url() {
        return discount_url;
    }

    public void setDiscount_url(String discount_url) {
        this.discount_url = discount_url;
    }
}
