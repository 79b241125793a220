/*
 * Exposes both openConnection overloads of java.net.URLStreamHandler as method handles, told apart
 * by their parameter lists.
 */
package reflect.java.net;

import java.net.Proxy;
import java.net.URLConnection;

import reflect.MethodName;
import reflect.MethodParams;
import reflect.ReflectClass;
import reflect.ReflectMethod;

public class URLStreamHandler {
    public static Class<?> TYPE = ReflectClass.load(URLStreamHandler.class, java.net.URLStreamHandler.class);

    @MethodParams({java.net.URL.class})
    public static ReflectMethod<URLConnection> openConnection;

    /**
     * MethodName maps this field to openConnection because two Java fields can't share one name.
     * The URL-and-Proxy parameter list selects the proxy overload.
     */
    @MethodName("openConnection")
    @MethodParams({java.net.URL.class, Proxy.class})
    public static ReflectMethod<URLConnection> openConnectionWithProxy;
}
