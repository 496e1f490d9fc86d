package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

/**
 * A voucher (VoucherList, VoucherSuited). money is in cents, kept as the text the server sent;
 * end_at is the expiry in seconds.
 */
public class CashCouponBean implements Serializable {

    private String code;
    private String title;
    private String money;
    private long end_at;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }
}
