/*
 * Mirrors libcore.io.ForwardingOs, loaded by name, with a handle to its os field typed as plain
 * Object.
 */
package reflect.libcore.io;

import reflect.ReflectClass;
import reflect.ReflectFieldObject;

public class ForwardingOs {
    public static Class<?> TYPE = ReflectClass.load(ForwardingOs.class, "libcore.io.ForwardingOs");
    public static ReflectFieldObject<Object> os;
}
