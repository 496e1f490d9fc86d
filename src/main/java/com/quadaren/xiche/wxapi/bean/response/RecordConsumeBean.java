/*
 * One row of the wash history. It is Serializable, so a row can be put in an Intent or Bundle
 * whole.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

/**
 * A finished wash (RecordConsume): start and end in seconds, the site's address, the price paid
 * in cents.
 */
public class RecordConsumeBean implements Serializable {

    private String order_id;
    /**
     * The wash length is end_at minus start_at. For example, a start of 1000 and an end of 1600
     * give 600 seconds, which is ten minutes.
     */
    private long start_at;
    private long end_at;
    private String address;
    /**
     * A whole count of cents: 1250 shows as 12.50 after dividing by 100.
     */
    private long price;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public long getStart_at() {
        return start_at;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
