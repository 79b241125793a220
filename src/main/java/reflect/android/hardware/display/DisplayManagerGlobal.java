package reflect.android.hardware.display;

import android.os.IInterface;

import reflect.ReflectClass;
import reflect.ReflectFieldObject;
import reflect.ReflectMethodStatic;

public class DisplayManagerGlobal {
    public static Class<?> TYPE = ReflectClass.load(DisplayManagerGlobal.class, "android.hardware.display.DisplayManagerGlobal");
    public static ReflectMethodStatic<Object> getInstance;
    /**
     * Final in recent releases; the mirror writes it all the same.
     */
    public static ReflectFieldObject<IInterface> mDm;
}
