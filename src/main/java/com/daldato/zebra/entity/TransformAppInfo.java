/*
 * Lazily loads the icon by package name from the package manager and caches it in a transient
 * field. If the package is not installed, the lookup throws, the trace is printed and null is
 * returned, and the next call retries. The list indexes by appName, so setFieldIndexBy replaces
 * it, and the pinyin value is discarded.
 */
package com.daldato.zebra.entity;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.daldato.zebra.application.Application;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A device app that can be moved into the space. It travels through intent extras, so the icon
 * is not serialized: it is loaded again from the package manager when asked for.
 */
@Getter
@Setter
public class TransformAppInfo implements Serializable, IndexableEntity {
    private String packageName;
    private String appName;
    private int rate;
    private int permissionHit;
    private int permissionCount;
    private long size;
    private transient Drawable icon;

    public Drawable getIconDrawble() {
        if (icon == null) {
            try {
                icon = Application.getInstance().getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return icon;
    }

    @Override
    public String getFieldIndexBy() {
        return appName;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        appName = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
    }
}
