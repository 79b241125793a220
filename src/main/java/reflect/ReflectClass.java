package reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Binds the static Reflect* fields of a mirror class to the members of the real class with the same
 * name (or the @MethodName value), the overload chosen by @MethodParams. A member the real class
 * lacks leaves its field null, and an absent class gives null.
 */
public final class ReflectClass {

    public static Class<?> load(Class<?> mirror, String realName) {
        try {
            return load(mirror, Class.forName(realName, false, ReflectClass.class.getClassLoader()));
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Class<?> load(Class<?> mirror, Class<?> real) {
        for (Field field : mirror.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = bind(field, real);
                if (value != null) {
                    field.set(null, value);
                }
            } catch (Exception | LinkageError e) {
                // absent or inaccessible member: the field stays null
            }
        }
        return real;
    }

    private static Object bind(Field field, Class<?> real) throws Exception {
        Class<?> type = field.getType();
        MethodName name = field.getAnnotation(MethodName.class);
        String memberName = name != null ? name.value() : field.getName();
        MethodParams params = field.getAnnotation(MethodParams.class);
        if (type == ReflectMethod.class || type == ReflectMethodStatic.class) {
            Method method = findMethod(real, memberName, params == null ? null : params.value());
            if (method == null) {
                return null;
            }
            return type == ReflectMethod.class ? new ReflectMethod<>(accessible(method)) : new ReflectMethodStatic<>(accessible(method));
        }
        if (type == ReflectFieldObject.class || type == ReflectFieldStaticObject.class) {
            for (Class<?> c = real; c != null; c = c.getSuperclass()) {
                try {
                    Field f = accessible(c.getDeclaredField(memberName));
                    return type == ReflectFieldObject.class ? new ReflectFieldObject<>(f) : new ReflectFieldStaticObject<>(f);
                } catch (NoSuchFieldException e) {
                    // look further up
                }
            }
            return null;
        }
        if (type == ReflectConstructor.class) {
            return new ReflectConstructor<>(accessible(real.getDeclaredConstructor(params == null ? new Class<?>[0] : params.value())));
        }
        return null;
    }

    private static Method findMethod(Class<?> real, String name, Class<?>[] params) {
        for (Class<?> c = real; c != null; c = c.getSuperclass()) {
            if (params != null) {
                try {
                    return c.getDeclaredMethod(name, params);
                } catch (NoSuchMethodException e) {
                    continue;
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static <T extends AccessibleObject> T accessible(T member) {
        member.setAccessible(true);
        return member;
    }
}
