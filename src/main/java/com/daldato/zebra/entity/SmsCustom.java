/*
 * Pairs an app package name with an int SMS type as plain get/set fields, with the package name
 * carrying the sqlite layer's @Index annotation.
 */
package com.daldato.zebra.entity;

import com.daldato.zebra.sqlite.annotation.Index;

public class SmsCustom {

    @Index
    private String packageName;
    private int smsType;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }
}
