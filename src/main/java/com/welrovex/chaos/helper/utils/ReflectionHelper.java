/*
 * Reflective access through one wrapper around either a Class or an object instance. Static
 * factories build the wrapper; field reads, method calls and constructor calls wrap their results
 * again, so calls can be chained. Member lookup tries the exact public or declared signature first
 * and walks the superclass chain. When that fails because arguments are null or boxed, a second
 * search matches by name and compatible parameter types. Every reflective failure surfaces as the
 * unchecked ReflectException.
 */
package com.welrovex.chaos.helper.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class ReflectionHelper {
    /**
     * The wrapped Class or instance; it is also the receiver passed to Field.set/get and
     * Method.invoke, which reflection ignores for static members.
     */
    private final Object target;
    /**
     * Decides what type() returns: the target itself when true, the target's runtime class when
     * false.
     */
    private final boolean isClass;

    private ReflectionHelper(Class<?> type) {
        this.target = type;
        this.isClass = true;
    }

    private ReflectionHelper(Object object) {
        this.target = object;
        this.isClass = false;
    }

    public static ReflectionHelper forClassName(String name) {
        return forClass(classForName(name));
    }

    public static ReflectionHelper forClass(Class<?> type) {
        return new ReflectionHelper(type);
    }

    public static ReflectionHelper forObject(Object object) {
        return new ReflectionHelper(object);
    }

    /**
     * Public members of public classes are returned untouched; everything else gets
     * setAccessible(true). A null input is passed straight back.
     */
    public static <T extends AccessibleObject> T makeAccessible(T accessibleObject) {
        if (accessibleObject == null) {
            return null;
        }
        if (accessibleObject instanceof Member) {
            Member member = (Member) accessibleObject;
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return accessibleObject;
            }
        }
        if (!accessibleObject.isAccessible()) {
            accessibleObject.setAccessible(true);
        }
        return accessibleObject;
    }

    /**
     * Any failure, including an exception thrown by the constructor body, is rethrown as
     * ReflectException.
     */
    private static ReflectionHelper constructInstance(Constructor<?> constructor, Object... args) {
        try {
            return forObject(makeAccessible(constructor).newInstance(args));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * A void method yields a wrapper of the receiver rather than of null, so a chain such as
     * invoke("a").invoke("b") keeps acting on the same object.
     */
    private static ReflectionHelper invokeMethod(Method method, Object obj, Object... args) {
        try {
            makeAccessible(method);
            if (method.getReturnType() == Void.TYPE) {
                method.invoke(obj, args);
                return forObject(obj);
            }
            return forObject(method.invoke(obj, args));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Lets callers pass a ReflectionHelper as a value; its target is used instead.
     */
    private static Object unwrap(Object obj) {
        return obj instanceof ReflectionHelper ? ((ReflectionHelper) obj).get() : obj;
    }

    /**
     * A null argument becomes the NullType marker, which no real parameter type equals. The exact
     * lookups therefore fail and fall through to the compatible search, where NullType matches any
     * parameter. A null args array gives no types.
     */
    private static Class<?>[] argTypes(Object... args) {
        if (args == null) {
            return new Class[0];
        }
        Class<?>[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            types[i] = obj == null ? NullType.class : obj.getClass();
        }
        return types;
    }

    private static Class<?> classForName(String name) {
        try {
            return Class.forName(name);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Primitive parameter types are boxed here because runtime argument classes are always boxed.
     * For example, a parameter int and an argument 5 become Integer and Integer, so
     * isAssignableFrom succeeds.
     */
    public static Class<?> toWrapperClass(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        if (clazz.isPrimitive()) {
            if (boolean.class == clazz) {
                return Boolean.class;
            }
            if (int.class == clazz) {
                return Integer.class;
            }
            if (long.class == clazz) {
                return Long.class;
            }
            if (short.class == clazz) {
                return Short.class;
            }
            if (byte.class == clazz) {
                return Byte.class;
            }
            if (double.class == clazz) {
                return Double.class;
            }
            if (float.class == clazz) {
                return Float.class;
            }
            if (char.class == clazz) {
                return Character.class;
            }
            if (void.class == clazz) {
                return Void.class;
            }
        }
        return clazz;
    }

    /**
     * Unchecked cast: a wrong T only fails at the caller's assignment, with ClassCastException.
     */
    public <T> T get() {
        return (T) this.target;
    }

    /**
     * The value is unwrapped first, so another helper can be stored directly; lookup or set
     * failures become ReflectException.
     */
    public ReflectionHelper setField(String name, Object value) {
        try {
            Field field = findField(name);
            field.setAccessible(true);
            field.set(this.target, unwrap(value));
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public <T> T getFieldValue(String name) {
        return readField(name).get();
    }

    /**
     * Returns null both on failure (after printing the stack trace) and when the field really
     * holds null, so callers cannot tell the two apart.
     */
    public <T> T tryGetFieldValue(String name) {
        try {
            return readField(name).get(); // 若失败则抛出异常
        } catch (ReflectException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the field's current value, which may be null, for further chaining.
     */
    public ReflectionHelper readField(String str) {
        try {
            return forObject(findField(str).get(this.target));
        } catch (Exception e) {
            throw new ReflectException(this.target.getClass().getName(), e);
        }
    }

    /**
     * getField finds public fields, including inherited ones. Otherwise the declared fields of
     * each class up the chain are tried, which reaches private and protected ones. If every
     * superclass misses, the first NoSuchFieldException is wrapped and thrown.
     */
    private Field findField(String name) {
        Class<?> type = type();
        try {
            return type.getField(name);
        } catch (NoSuchFieldException e) {
            while (true) {
                try {
                    return makeAccessible(type.getDeclaredField(name));
                } catch (NoSuchFieldException e2) {
                    type = type.getSuperclass();
                    if (type == null) {
                        throw new ReflectException(e);
                    }
                }
            }
        }
    }

    /**
     * Exact lookup fails whenever an argument is null or boxed for a primitive parameter. For
     * example, foo(int) called with 5 searches for foo(Integer), misses, and is then found by
     * findSimilarMethod through toWrapperClass.
     */
    public ReflectionHelper invoke(String name, Object... args) {
        Class<?>[] argTypes = argTypes(args);
        try {
            return invokeMethod(findMethod(name, argTypes), this.target, args);
        } catch (NoSuchMethodException e) {
            try {
                return invokeMethod(findSimilarMethod(name, argTypes), this.target, args);
            } catch (NoSuchMethodException e2) {
                throw new ReflectException(e2);
            }
        }
    }

    /**
     * Same search order as findField: public methods including inherited ones, then declared
     * methods class by class up to Object. Accessibility is granted later by invokeMethod.
     */
    public Method findMethod(String name, Class<?>[] paramTypes) throws NoSuchMethodException {
        Class<?> type = type();
        try {
            return type.getMethod(name, paramTypes);
        } catch (NoSuchMethodException e) {
            while (true) {
                try {
                    return type.getDeclaredMethod(name, paramTypes);
                } catch (NoSuchMethodException e2) {
                    type = type.getSuperclass();
                    if (type == null) {
                        throw new NoSuchMethodException();
                    }
                }
            }
        }
    }

    /**
     * Returns the first name-and-type match in reflection's order. With null arguments and several
     * same-arity overloads, which one is picked depends on that order.
     */
    private Method findSimilarMethod(String name, Class<?>[] paramTypes) throws NoSuchMethodException {
        Class<?> type = type();
        for (Method method : type.getMethods()) {
            if (matchesMethod(method, name, paramTypes)) {
                return method;
            }
        }
        while (true) {
            for (Method declared : type.getDeclaredMethods()) {
                if (matchesMethod(declared, name, paramTypes)) {
                    return declared;
                }
            }
            type = type.getSuperclass();
            if (type == null) {
                // type() is called again because the local variable is already null at this point.
                throw new NoSuchMethodException("No similar method " + name + " with params " + Arrays.toString(paramTypes) + " could be found on type " + type() + ".");
            }
        }
    }

    private boolean matchesMethod(Method method, String str, Class<?>[] paramTypes) {
        return method.getName().equals(str) && isCompatible(method.getParameterTypes(), paramTypes);
    }

    /**
     * Only the constructors declared on type() itself are searched. On an instance wrapper that is
     * the instance's runtime class.
     */
    public ReflectionHelper create(Object... args) {
        Class<?>[] argTypes = argTypes(args);
        try {
            return constructInstance(type().getDeclaredConstructor(argTypes), args);
        } catch (NoSuchMethodException e) {
            for (Constructor<?> constructor : type().getDeclaredConstructors()) {
                if (isCompatible(constructor.getParameterTypes(), argTypes)) {
                    return constructInstance(constructor, args);
                }
            }
            throw new ReflectException(e);
        }
    }

    /**
     * Arity must match exactly, so a varargs method needs its array passed as one argument. A
     * NullType entry matches any declared type, a primitive one included.
     */
    private boolean isCompatible(Class<?>[] declaredTypes, Class<?>[] actualTypes) {
        if (declaredTypes.length == actualTypes.length) {
            for (int i = 0; i < actualTypes.length; i++) {
                if (actualTypes[i] != NullType.class && !toWrapperClass(declaredTypes[i]).isAssignableFrom(toWrapperClass(actualTypes[i]))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * hashCode, equals and toString delegate to the target and throw NullPointerException when it
     * is null.
     */
    public int hashCode() {
        return this.target.hashCode();
    }

    public boolean equals(Object obj) {
        return (obj instanceof ReflectionHelper) && this.target.equals(((ReflectionHelper) obj).get());
    }

    public String toString() {
        return this.target.toString();
    }

    /**
     * For an instance this is the runtime class, so lookups start at the most derived type.
     */
    public Class<?> type() {
        return this.isClass ? (Class) this.target : this.target.getClass();
    }

    /**
     * Marker class standing for a null argument in argTypes and isCompatible.
     */
    private static class NullType {
    }
}
