/*
 * Mirrors the hidden IInputMethodManager binder interface and its Stub. Each is loaded by class
 * name through ReflectClass, and the Stub also gets a static asInterface handle.
 */
package reflect.com.android.internal.view;

import android.os.IBinder;
import android.os.IInterface;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethodStatic;

public class IInputMethodManager {
    public static Class<?>  TYPE = ReflectClass.load(IInputMethodManager.class, "com.android.internal.view.IInputMethodManager");

    public static class Stub {
        public static Class<?> TYPE = ReflectClass.load(Stub.class, "com.android.internal.view.IInputMethodManager$Stub");

        /**
         * The IBinder parameter type selects the single-argument asInterface overload.
         */
        @MethodParams({IBinder.class})
        public static ReflectMethodStatic<IInterface> asInterface;
    }
}
