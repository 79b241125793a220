package reflect.android.view;

import android.os.IBinder;
import android.os.IInterface;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethodStatic;

public class IGraphicsStats {
    public static Class<?> TYPE = ReflectClass.load(IGraphicsStats.class, "android.view.IGraphicsStats");

    public static class Stub {
        public static Class<?> TYPE = ReflectClass.load(Stub.class, "android.view.IGraphicsStats$Stub");

        @MethodParams({IBinder.class})
        public static ReflectMethodStatic<IInterface> asInterface;
    }
}
