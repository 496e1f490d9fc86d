package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

/**
 * agency, combo and voucher are each null until set, so callers must check each one before use.
 */
public class SiteInfoBean implements Serializable {

    private AgencyBean agency;
    private ComboBean combo;
    private CashCouponBean voucher;

    public AgencyBean getAgency() {
        return agency;
    }

    public void setAgency(AgencyBean agency) {
        this.agency = agency;
    }

    public ComboBean getCombo() {
        return combo;
    }

    public void setCombo(ComboBean combo) {
        this.combo = combo;
    }

    public CashCouponBean getVoucher() {
        return voucher;
    }

    public void setVoucher(CashCouponBean voucher) {
        this.voucher = voucher;
    }
}
