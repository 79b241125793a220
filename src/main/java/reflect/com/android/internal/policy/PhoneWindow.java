package reflect.com.android.internal.policy;

import android.os.IInterface;

import reflect.ReflectClass;
import reflect.ReflectFieldStaticObject;

public class PhoneWindow {
    public static Class<?> TYPE = ReflectClass.load(PhoneWindow.class, "com.android.internal.policy.PhoneWindow");
    /**
     * Absent in recent releases, where the field stays null though TYPE is set.
     */
    public static ReflectFieldStaticObject<IInterface> sWindowManager;
}
