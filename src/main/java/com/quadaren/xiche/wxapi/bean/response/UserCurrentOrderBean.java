/*
 * Serializable snapshot of a user's order: its id, an int order type and an int status, a
 * SiteBean, a SelfOrderMinuteBean, an int washing status, a ComboBean and an AssitAgencyBean. It
 * combines the minute part found in SelfOrderBean with the agency and site parts found in
 * AssitOrderBean. The bean never decides which of these are filled, so any object field may be
 * null.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

public class UserCurrentOrderBean implements Serializable {

    private String order_id;
    /**
     * order_type, status and washing_status are separate ints; no accessor relates them to each
     * other or checks their values.
     */
    private int order_type;
    private SiteBean site;
    private SelfOrderMinuteBean minute;
    private int status;

    public SelfOrderMinuteBean getMinute() {
        return minute;
    }

    public void setMinute(SelfOrderMinuteBean minute) {
        this.minute = minute;
    }

    public SiteBean getSite() {
        return site;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    //洗车状态
    private int washing_status;

    public int getWashing_status() {
        return washing_status;
    }

    public void setWashing_status(int washing_status) {
        this.washing_status = washing_status;
    }

    //套餐实体
    private ComboBean combo_info;

    public ComboBean getCombo_info() {
        return combo_info;
    }

    public void setCombo_info(ComboBean combo_info) {
        this.combo_info = combo_info;
    }

    private AssitAgencyBean agency;

    public AssitAgencyBean getAgency() {
        return agency;
    }

    public void setAgency(AssitAgencyBean agency) {
        this.agency = agency;
    }
}
