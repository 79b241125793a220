package reflect.android.view;

import android.os.IBinder;
import android.os.IInterface;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethodStatic;

public class IWindowManager {
    public static Class<?> TYPE = ReflectClass.load(IWindowManager.class, "android.view.IWindowManager");

    public static class Stub {
        public static Class<?> TYPE = ReflectClass.load(Stub.class, "android.view.IWindowManager$Stub");

        @MethodParams({IBinder.class})
        public static ReflectMethodStatic<IInterface> asInterface;
    }
}
