package reflect.android.app.job;

import android.os.IBinder;
import android.os.IInterface;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethodStatic;

public class IJobScheduler {
    public static Class<?> TYPE = ReflectClass.load(IJobScheduler.class, "android.app.job.IJobScheduler");

    public static class Stub {
        public static Class<?> TYPE = ReflectClass.load(Stub.class, "android.app.job.IJobScheduler$Stub");

        @MethodParams({IBinder.class})
        public static ReflectMethodStatic<IInterface> asInterface;
    }
}
