package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

/**
 * A wash package of a machine (ComboSelfHelp list, order combo_info). price is in cents; type 1
 * is a fixed package of duration minutes, type 2 is charged by the minute.
 */
public class ComboBean implements Serializable {

    private int id;
    private int type;
    private String name;
    private long price;
    private int duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
