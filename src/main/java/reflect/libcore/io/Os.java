/*
 * Loads libcore.io.Os by name into TYPE and declares no member handles.
 */
package reflect.libcore.io;

import reflect.ReflectClass;

public class Os {
    public static Class<?> TYPE = ReflectClass.load(Os.class, "libcore.io.Os");
}
