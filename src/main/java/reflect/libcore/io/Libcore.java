/*
 * Mirrors libcore.io.Libcore, loaded by name, with a handle to its static os field typed as
 * Object.
 */
package reflect.libcore.io;

import reflect.ReflectClass;
import reflect.ReflectFieldStaticObject;

public class Libcore {
    public static Class<?> TYPE = ReflectClass.load(Libcore.class, "libcore.io.Libcore");
    public static ReflectFieldStaticObject<Object> os;
}
