package reflect.android.app;

import android.content.Intent;
import android.os.IBinder;

import reflect.ReflectClass;
import reflect.ReflectFieldObject;

public class Activity {
    public static Class<?> TYPE = ReflectClass.load(Activity.class, android.app.Activity.class);
    public static ReflectFieldObject<IBinder> mToken;
    public static ReflectFieldObject<android.app.Activity> mParent;
    public static ReflectFieldObject<Boolean> mFinished;
    public static ReflectFieldObject<Integer> mResultCode;
    public static ReflectFieldObject<Intent> mResultData;
}
