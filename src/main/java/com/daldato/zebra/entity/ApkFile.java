/*
 * APK file entry with file and package details. The icon is read lazily from the archive at
 * filePath and cached in a transient field, so a deserialized copy loads it again on first use.
 */
package com.daldato.zebra.entity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.daldato.zebra.application.Application;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An APK file on storage. The icon is not serialized: it is loaded again from the file.
 */
@Getter
@Setter
public class ApkFile implements Serializable {
    private String fileName;
    private String filePath;
    private long lastModify;
    private String packageName;
    private String name;
    private int rate;
    private int permissionHit;
    private int permissionCount;
    private transient Drawable icon;

    public Drawable getIconDrawble() {
        if (icon == null) {
            PackageManager pm = Application.getInstance().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
            // An unreadable archive leaves icon null, and the next call tries again.
            if (info != null) {
                // An archive parse leaves these source paths unset, and loadIcon needs them to
                // read the file's resources.
                info.applicationInfo.sourceDir = filePath;
                info.applicationInfo.publicSourceDir = filePath;
                icon = info.applicationInfo.loadIcon(pm);
            }
        }
        return icon;
    }
}
