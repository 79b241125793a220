/*
 * Mirrors dalvik.system.VMRuntime, loaded by name. It has static handles for getRuntime and
 * getCurrentInstructionSet and instance handles for is64Bit and setTargetSdkVersion.
 */
package reflect.dalvik.system;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethod;
import reflect.ReflectMethodStatic;

public class VMRuntime {
    public static Class<?> TYPE = ReflectClass.load(VMRuntime.class, "dalvik.system.VMRuntime");

    public static ReflectMethodStatic<Object> getRuntime;
    public static ReflectMethodStatic<String> getCurrentInstructionSet;
    public static ReflectMethod<Boolean> is64Bit;

    /**
     * The int parameter type selects the overload that takes a single int.
     */
    @MethodParams(int.class)
    public static ReflectMethod<Void> setTargetSdkVersion;

}
