/*
 * Home-grid tile state: package, label, icon and display flags set by callers. loadData fills only
 * the label and icon from an ApplicationInfo through the given context's package manager.
 */
package com.daldato.zebra.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import lombok.Getter;
import lombok.Setter;

/**
 * One tile of the home grid.
 */
@Getter
@Setter
public class AppEntity {
    private String packageName;
    private String name;
    private Drawable icon;
    private boolean installed;
    private boolean recommand;
    private boolean shake;
    private boolean riskTip;
    private boolean downloading;
    private boolean apk;
    private boolean launching;

    /**
     * Leaves packageName and every flag unchanged.
     */
    public void loadData(Context context, ApplicationInfo info) {
        PackageManager pm = context.getPackageManager();
        name = info.loadLabel(pm).toString();
        icon = info.loadIcon(pm);
    }
}
