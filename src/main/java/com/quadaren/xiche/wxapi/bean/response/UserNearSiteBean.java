/*
 * Serializable wrapper around a SiteBean list named sites. getSites returns it as stored, or null
 * before setSites is called.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

public class UserNearSiteBean implements Serializable {

    private ArrayList<SiteBean> sites;

    public ArrayList<SiteBean> getSites() {
        return sites;
    }

    public void setSites(ArrayList<SiteBean> sites) {
        this.sites = sites;
    }

}
