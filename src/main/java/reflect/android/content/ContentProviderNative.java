package reflect.android.content;

import android.os.IBinder;
import android.os.IInterface;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethodStatic;

public class ContentProviderNative {
    public static Class<?> TYPE = ReflectClass.load(ContentProviderNative.class, "android.content.ContentProviderNative");

    @MethodParams({IBinder.class})
    public static ReflectMethodStatic<IInterface> asInterface;
}
