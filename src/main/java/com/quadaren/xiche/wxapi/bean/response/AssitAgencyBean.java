/*
 * Carries one washer's profile as received from the server. Serializable lets the whole object
 * travel in an Intent or Bundle extra.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

/**
 * The washer of an assisted-wash order: shown with his phone, score (0-5), photo and how many
 * orders he has washed.
 */
public class AssitAgencyBean implements Serializable {

    /**
     * uid is text, so compare it with equals, not ==.
     */
    private String uid;
    private String name;
    private String phone;
    private String avatar;
    /**
     * A double, so a fractional score such as 4.5 survives parsing.
     */
    private double score;
    /**
     * Reads 0 when the key is missing.
     */
    private int order_count;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }
}
