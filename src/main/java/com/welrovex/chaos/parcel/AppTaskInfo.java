/*
 * Carries one task's id and three parcelable fields between processes, for example as the result
 * of IActivityManager.getTaskInfo.
 */
package com.welrovex.chaos.parcel;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A task of installed-app activities: its id, the intent and activity it started with, and the
 * activity on top.
 */
public class AppTaskInfo implements Parcelable {
    public int taskId;
    public Intent baseIntent;
    public ComponentName baseActivity;
    public ComponentName topActivity;

    public AppTaskInfo(int taskId, Intent baseIntent, ComponentName baseActivity, ComponentName topActivity) {
        this.taskId = taskId;
        this.baseIntent = baseIntent;
        this.baseActivity = baseActivity;
        this.topActivity = topActivity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here, an int followed by three parcelables, must match the reads in
        // createFromParcel. writeParcelable also accepts null fields, and they read back as null.
        dest.writeInt(taskId);
        dest.writeParcelable(baseIntent, flags);
        dest.writeParcelable(baseActivity, flags);
        dest.writeParcelable(topActivity, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppTaskInfo> CREATOR = new Creator<AppTaskInfo>() {
        @Override
        public AppTaskInfo createFromParcel(Parcel source) {
            ClassLoader loader = AppTaskInfo.class.getClassLoader();
            // Java evaluates constructor arguments left to right, so the reads happen in the same
            // order as the writes in writeToParcel.
            return new AppTaskInfo(source.readInt(), source.<Intent>readParcelable(loader),
                    source.<ComponentName>readParcelable(loader), source.<ComponentName>readParcelable(loader));
        }

        @Override
        public AppTaskInfo[] newArray(int size) {
            return new AppTaskInfo[size];
        }
    };
}
