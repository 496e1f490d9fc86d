/*
 * Serializable wrapper around one RecordConsumeBean list. getList returns the stored reference, or
 * null before setList is called.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordConsumeListBean implements Serializable {

    private ArrayList<RecordConsumeBean> list;

    public ArrayList<RecordConsumeBean> getList() {
        return list;
    }

    public void setList(ArrayList<RecordConsumeBean> list) {
        this.list = list;
    }
}
