/*
 * Groups a site's agency, one wash package and one voucher into a single value with plain getters
 * and setters. Implementing Serializable lets the whole group be put in an Intent or Bundle as one
 * extra.
 */
package com.zenravik.car.bean.response;

import java.io.Serializable;

public class AgencySiteInfo implements Serializable {

    private Agency agency;
    private Combo combo;
    private Voucher voucher;

    public Agency getAgency() {
        return agency;
    }

    public void setAgency(Agency agency) {
        this.agency = agency;
    }

    public Combo getCombo() {
        return combo;
    }

    public void setCombo(Combo combo) {
        this.combo = combo;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }
}
