package reflect.android.app;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.IBinder;

import reflect.ReflectClass;
import reflect.ReflectFieldObject;
import reflect.ReflectMethod;
import reflect.ReflectMethodStatic;

public class ActivityThread {
    public static Class<?> TYPE = ReflectClass.load(ActivityThread.class, "android.app.ActivityThread");
    public static ReflectMethodStatic<Object> currentActivityThread;
    public static ReflectMethodStatic<String> currentProcessName;
    public static ReflectFieldObject<Instrumentation> mInstrumentation;
    /**
     * The main-thread handler that runs the lifecycle messages, and the binder the system calls
     * this process through.
     */
    public static ReflectFieldObject<Handler> mH;
    public static ReflectFieldObject<IBinder> mAppThread;
    /**
     * Only one overload exists: (IBinder token, String id, int requestCode, int resultCode, Intent data).
     */
    public static ReflectMethod<Void> sendActivityResult;
}
