/*
 * Mirrors java.net.URL's static stream-handler state. It has two pairs of field handles for the
 * factory and the handler table under different field names, plus the static getURLStreamHandler
 * lookup.
 */
package reflect.java.net;

import java.net.URLStreamHandlerFactory;
import java.util.Hashtable;

import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectFieldStaticObject;
import reflect.ReflectMethodStatic;

public class URL {
      public static Class<?> TYPE = ReflectClass.load(URL.class, java.net.URL.class);

    public static ReflectFieldStaticObject<URLStreamHandlerFactory> factory;

    public static ReflectFieldStaticObject<Hashtable> handlers;

    public static ReflectFieldStaticObject<URLStreamHandlerFactory> streamHandlerFactory;

    public static ReflectFieldStaticObject<Hashtable> streamHandlers;

    /**
     * Selected by its single String parameter.
     */
    @MethodParams({String.class})
    public static ReflectMethodStatic<java.net.URLStreamHandler> getURLStreamHandler;
}
