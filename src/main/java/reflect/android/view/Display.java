package reflect.android.view;

import android.os.IInterface;

import reflect.ReflectClass;
import reflect.ReflectFieldStaticObject;

public class Display {
    public static Class<?> TYPE = ReflectClass.load(Display.class, android.view.Display.class);
    /**
     * Only releases before API 17 have it; null elsewhere.
     */
    public static ReflectFieldStaticObject<IInterface> sWindowManager;
}
