package reflect;

import java.lang.reflect.Field;

/**
 * An instance field of the real class, final ones included.
 */
public class ReflectFieldObject<T> {
    final Field field;

    ReflectFieldObject(Field field) {
        this.field = field;
    }

    @SuppressWarnings("unchecked")
    public T getValue(Object target) {
        try {
            return (T) field.get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setValue(Object target, T value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
