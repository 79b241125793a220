/*
 * Row recording that package pkg read the call log at accessTime. id is marked as the primary key
 * and is write-only here.
 */
package com.daldato.zebra.entity;

import com.daldato.zebra.sqlite.annotation.PrimaryKey;

public class CallLogAccessHistory {

    @PrimaryKey
    private int id;
    private String pkg;
    private long accessTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }
}
