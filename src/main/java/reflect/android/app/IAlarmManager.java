package reflect.android.app;

import android.os.IBinder;
import android.os.IInterface;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethodStatic;

public class IAlarmManager {
    public static Class<?> TYPE = ReflectClass.load(IAlarmManager.class, "android.app.IAlarmManager");

    public static class Stub {
        public static Class<?> TYPE = ReflectClass.load(Stub.class, "android.app.IAlarmManager$Stub");

        @MethodParams({IBinder.class})
        public static ReflectMethodStatic<IInterface> asInterface;
    }
}
