/*
 * Describes one wash site for the site list, with its coordinates and its machine count. It is
 * Serializable, so a chosen site can be handed on in an Intent. position does not come from the
 * site's own data; it is set to match the row the site occupies.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;

/**
 * A wash site (UserNearSite, the current order). site_id is kept as text; position is the
 * site's index in the list shown.
 */
public class SiteBean implements Serializable {

    /**
     * site_id is a String, so compare it with equals rather than ==.
     */
    private String site_id;
    private String name;
    private String address;
    /**
     * lat and lng read 0.0 when their keys are missing. That is still a valid coordinate, so a
     * missing location cannot be told apart from these fields alone.
     */
    private double lat;
    private double lng;
    /**
     * An int, so it reads 0 when the key is absent.
     */
    private int machine_available;
    /**
     * Must be updated whenever the list is rebuilt or reordered, or it no longer matches the row.
     */
    private int position;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getMachine_available() {
        return machine_available;
    }

    public void setMachine_available(int machine_available) {
        this.machine_available = machine_available;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
