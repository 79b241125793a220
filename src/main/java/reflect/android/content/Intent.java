package reflect.android.content;

import android.os.IBinder;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethod;

public class Intent {
    public static Class<?> TYPE = ReflectClass.load(Intent.class, android.content.Intent.class);

    @MethodParams({String.class})
    public static ReflectMethod<IBinder> getIBinderExtra;
}
