package reflect.android.app.admin;

import android.os.IBinder;
import android.os.IInterface;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethodStatic;

public class IDevicePolicyManager {
    public static Class<?> TYPE = ReflectClass.load(IDevicePolicyManager.class, "android.app.admin.IDevicePolicyManager");

    public static class Stub {
        public static Class<?> TYPE = ReflectClass.load(Stub.class, "android.app.admin.IDevicePolicyManager$Stub");

        @MethodParams({IBinder.class})
        public static ReflectMethodStatic<IInterface> asInterface;
    }
}
