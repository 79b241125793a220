package reflect.android.os;

import reflect.ReflectClass;
import reflect.ReflectFieldObject;

public class Handler {
    public static Class<?> TYPE = ReflectClass.load(Handler.class, android.os.Handler.class);
    public static ReflectFieldObject<android.os.Handler.Callback> mCallback;
}
