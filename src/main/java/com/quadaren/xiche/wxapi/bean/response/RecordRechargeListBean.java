/*
 * Serializable wrapper around one RecordRechargeBean list. getList returns the stored reference,
 * or null before setList is called.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordRechargeListBean implements Serializable {

    private ArrayList<RecordRechargeBean> list;

    public ArrayList<RecordRechargeBean> getList() {
        return list;
    }

    public void setList(ArrayList<RecordRechargeBean> list) {
        this.list = list;
    }
}
