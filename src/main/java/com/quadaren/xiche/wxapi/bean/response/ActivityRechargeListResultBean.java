/*
 * Serializable holder for one list of ActivityRechargeListBean. The getter returns the stored list
 * itself, or null until setList is called.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityRechargeListResultBean implements Serializable {

    private ArrayList<ActivityRechargeListBean> list;

    public ArrayList<ActivityRechargeListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ActivityRechargeListBean> list) {
        this.list = list;
    }
}
