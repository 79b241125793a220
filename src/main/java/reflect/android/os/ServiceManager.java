package reflect.android.os;

import android.os.IBinder;

import java.util.Map;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectFieldStaticObject;
import reflect.ReflectMethodStatic;

public class ServiceManager {
    public static Class<?> TYPE = ReflectClass.load(ServiceManager.class, "android.os.ServiceManager");

    @MethodParams({String.class})
    public static ReflectMethodStatic<IBinder> getService;
    /**
     * Binders by service name, read by getService before asking the service manager.
     */
    public static ReflectFieldStaticObject<Map<String, IBinder>> sCache;
}
