/*
 * Holds one package name as a whitelist entry, marked with the sqlite layer's @Index annotation.
 */
package com.daldato.zebra.entity;

import com.daldato.zebra.sqlite.annotation.Index;

public class WhiteList {
    @Index
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
