package reflect.android.app.job;

import android.content.Intent;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectConstructor;
import reflect.ReflectFieldObject;
import reflect.ReflectMethod;

public class JobWorkItem {
    public static Class<?> TYPE = ReflectClass.load(JobWorkItem.class, "android.app.job.JobWorkItem");

    @MethodParams({Intent.class})
    public static ReflectConstructor<Object> ctor;
    public static ReflectMethod<Intent> getIntent;
    public static ReflectFieldObject<Integer> mWorkId;
    public static ReflectFieldObject<Integer> mDeliveryCount;
    public static ReflectFieldObject<Object> mGrants;
}
