package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer to a scanned machine (ComboSelfHelp): the machine's status, whether it is free
 * (use_status 0) and its wash packages.
 */
public class ScanResultBean implements Serializable {

    private int status;
    private int use_status;
    private ArrayList<ComboBean> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUse_status() {
        return use_status;
    }

    public void setUse_status(int use_status) {
        this.use_status = use_status;
    }

    public ArrayList<ComboBean> getList() {
        return list;
    }

    public void setList(ArrayList<ComboBean> list) {
        this.list = list;
    }
}
