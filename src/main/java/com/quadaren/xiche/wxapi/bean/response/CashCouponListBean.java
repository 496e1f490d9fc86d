/*
 * Serializable wrapper around one CashCouponBean list. getList returns the stored reference, or
 * null before setList is called.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

public class CashCouponListBean implements Serializable {

    //代金券列表
    private ArrayList<CashCouponBean> list;

    public ArrayList<CashCouponBean> getList() {
        return list;
    }

    public void setList(ArrayList<CashCouponBean> list) {
        this.list = list;
    }
}
