package reflect.android.hardware.fingerprint;

import android.os.IBinder;
import android.os.IInterface;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethodStatic;

public class IFingerprintService {
    public static Class<?> TYPE = ReflectClass.load(IFingerprintService.class, "android.hardware.fingerprint.IFingerprintService");

    public static class Stub {
        public static Class<?> TYPE = ReflectClass.load(Stub.class, "android.hardware.fingerprint.IFingerprintService$Stub");

        @MethodParams({IBinder.class})
        public static ReflectMethodStatic<IInterface> asInterface;
    }
}
