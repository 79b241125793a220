package reflect.android.view;

import android.os.IInterface;

import reflect.ReflectClass;
import reflect.ReflectFieldStaticObject;

public class WindowManagerGlobal {
    public static Class<?> TYPE = ReflectClass.load(WindowManagerGlobal.class, "android.view.WindowManagerGlobal");
    public static ReflectFieldStaticObject<IInterface> sWindowManagerService;
}
