package reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A static method of the real class; a failure of the call comes back unchecked.
 */
public class ReflectMethodStatic<T> {
    private final Method method;

    ReflectMethodStatic(Method method) {
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public T invoke(Object... args) {
        try {
            return (T) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw ReflectMethod.unchecked(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
