/*
 * The primary key is the package name, so each package has at most one brand and model pair.
 * isEnable defaults to 0, so a new object stays off until set to 1, and DeviceActivity treats any
 * other value as off.
 */
package com.daldato.zebra.entity;

import com.daldato.zebra.sqlite.annotation.PrimaryKey;

/**
 * The device brand (pinpai) and model (xinghao) shown to one app; isEnable 1 turns it on.
 */
public class DeviceCustom {

    @PrimaryKey
    private String packageName;
    private String pinpai;
    private String xinghao;
    private int isEnable;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPinpai() {
        return pinpai;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getXinghao() {
        return xinghao;
    }

    public void setXinghao(String xinghao) {
        this.xinghao = xinghao;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }
}
