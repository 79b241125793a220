/*
 * Carries an installed app's package name, label and ApplicationInfo across a binder as one
 * Parcelable. writeToParcel writes the two strings and then the ApplicationInfo's own parcel form.
 * CREATOR reads them back in that same order, so the two sides must change together.
 */
package com.welrovex.chaos.parcel;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app installed into the engine: its package, label and ApplicationInfo, whose sourceDir is the
 * installed copy of its APK.
 */
public class InstalledAppInfo implements Parcelable {
    public String packageName;
    public String appName;
    /**
     * Final and set only by the constructor, so the info a receiver rebuilds is the one that was
     * written.
     */
    private final ApplicationInfo applicationInfo;

    public InstalledAppInfo(String packageName, String appName, ApplicationInfo applicationInfo) {
        this.packageName = packageName;
        this.appName = appName;
        this.applicationInfo = applicationInfo;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        // Calls straight into the field, so an instance built with a null ApplicationInfo throws a
        // NullPointerException when it is parcelled.
        applicationInfo.writeToParcel(dest, flags);
    }

    public static final Creator<InstalledAppInfo> CREATOR = new Creator<InstalledAppInfo>() {
        @Override
        public InstalledAppInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString is the package name
            // and the second the label, matching the write order.
            return new InstalledAppInfo(source.readString(), source.readString(), ApplicationInfo.CREATOR.createFromParcel(source));
        }

        @Override
        public InstalledAppInfo[] newArray(int size) {
            return new InstalledAppInfo[size];
        }
    };
}
