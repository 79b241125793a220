/*
 * Linear searches over arrays that return the first, last or n-th matching index, or -1 when
 * nothing matches. Matching is by identity of Class objects, by exact runtime class, or by
 * isInstance, which also accepts subclasses. getFirstOfClass builds on indexOfExactClass, and the
 * exact-class scans share isEmpty as their guard against null and zero-length arrays.
 */
package com.welrovex.chaos.helper.utils;

public class ArrayUtils {
    /**
     * Compares with ==, so the entry must be the very same Class object; a null clazz matches the
     * first null entry.
     */
    public static int indexOf(Class<?>[] classes, Class<?> clazz) {
        if (classes == null) {
            return -1;
        } else {
            for (int i = 0; i < classes.length; ++i) {
                if (classes[i] == clazz) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * objects must not be null. The exact-class test is only a shortcut, since isInstance also
     * matches subclasses and implementors; neither test matches null entries.
     */
    public static int indexOfInstance(Object[] objects, Class<?> clazz) {
        for (int i = 0; i < objects.length; ++i) {
            if (objects[i] != null && objects[i].getClass() == clazz) {
                return i;
            }

            if (clazz.isInstance(objects[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Subclasses do not match: searching for Object.class in ["a"] gives -1 because the element's
     * class is String.
     */
    public static int indexOfExactClass(Object[] objects, Class<?> clazz) {
        if (!isEmpty(objects)) {
            for (int i = 0; i < objects.length; ++i) {
                Object object = objects[i];
                if (object != null && clazz == object.getClass()) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static int indexOfFrom(Class<?>[] classes, Class<?> clazz, int start) {
        if (classes == null) {
            return -1;
        } else {
            // A start at or beyond the length skips the loop and yields -1.
            for (int i = start; i < classes.length; ++i) {
                if (clazz == classes[i]) {
                    return i;
                }
            }

            return -1;
        }
    }

    public static int indexOfInstanceFrom(Object[] objects, Class<?> clazz, int start) {
        if (objects == null) {
            return -1;
        } else {
            for (int i = start; i < objects.length; ++i) {
                if (clazz.isInstance(objects[i])) {
                    return i;
                }
            }

            return -1;
        }
    }

    // Returns the index of the n-th element whose class is exactly the given one.
    public static int indexOfExactNth(Object[] objects, Class<?> clazz, int nth) {
        if (!isEmpty(objects)) {
            for (int i = 0; i < objects.length; ++i) {
                Object object = objects[i];
                // nth counts from 1. With nth 2 and matches at 1 and 4, the first match lowers it
                // to 1 and the second to 0, so 4 is returned; an nth of 0 or less returns the
                // first match.
                if (object != null && object.getClass() == clazz && --nth <= 0) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static int lastIndexOfExactClass(Object[] objects, Class<?> clazz) {
        if (!isEmpty(objects)) {
            // remaining runs from length down to 1, so index walks from the last slot to 0.
            for (int remaining = objects.length; remaining > 0; --remaining) {
                int index = remaining - 1;
                if (objects[index] != null && objects[index].getClass() == clazz) {
                    return index;
                }
            }
        }

        return -1;
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> T getFirstOfClass(Object[] objects, Class<T> clazz) {
        int index = indexOfExactClass(objects, clazz);
        // Unchecked cast, valid because the element's class equals clazz exactly.
        return index != -1 ? (T) objects[index] : null;
    }
}
