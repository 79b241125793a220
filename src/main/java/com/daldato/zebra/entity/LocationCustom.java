/*
 * Per-package fake location: coordinates, cell and wifi strings, place name, address, city, image
 * and description. It is Serializable so screens can pass it as an intent extra. packageName is
 * marked with @Index rather than as a primary key, and isEnabel set to 1 turns the row on.
 */
package com.daldato.zebra.entity;

import com.daldato.zebra.sqlite.annotation.Index;

import java.io.Serializable;

public class LocationCustom implements Serializable {

    @Index
    private String packageName;
    /**
     * Both coordinates default to 0.0, which is also what a result without them stores.
     */
    private double lon;
    private double lat;
    private String cell;
    private String wifi;
    private String poi;
    private String address;
    /**
     * Can be stored while isEnabel stays 0, after a city-only pick.
     */
    private String city;
    private String img;
    private String discript;
    /**
     * The int default 0 means a new object is off until a full place sets it to 1.
     */
    private int isEnabel;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDiscript() {
        return discript;
    }

    public void setDiscript(String discript) {
        this.discript = discript;
    }

    public int getIsEnabel() {
        return isEnabel;
    }

    public void setIsEnabel(int isEnabel) {
        this.isEnabel = isEnabel;
    }
}
