package reflect.com.android.internal.os;

import android.os.IBinder;
import android.os.IInterface;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethodStatic;

public class IDropBoxManagerService {
    public static Class<?> TYPE = ReflectClass.load(IDropBoxManagerService.class, "com.android.internal.os.IDropBoxManagerService");

    public static class Stub {
        public static Class<?> TYPE = ReflectClass.load(Stub.class, "com.android.internal.os.IDropBoxManagerService$Stub");

        @MethodParams({IBinder.class})
        public static ReflectMethodStatic<IInterface> asInterface;
    }
}
