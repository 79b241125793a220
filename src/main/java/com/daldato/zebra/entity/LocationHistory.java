/*
 * Past location record with the same place fields as LocationCustom plus a beizhu text and an
 * updateTime. It has no package name or enable flag, and updateTime has only a setter.
 */
package com.daldato.zebra.entity;

public class LocationHistory {

    private String address;
    /**
     * Coordinates default to 0.0 when never set.
     */
    private double lon;
    private double lat;
    private String cell;
    private String wifi;
    private String poi;
    private String city;
    private String beizhu;
    private long updateTime;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
