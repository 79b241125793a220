package reflect;

import java.lang.reflect.Field;

/**
 * A static field of the real class.
 */
public class ReflectFieldStaticObject<T> extends ReflectFieldObject<T> {

    ReflectFieldStaticObject(Field field) {
        super(field);
    }

    public T getValue() {
        return getValue(null);
    }

    public void setValue(T value) {
        setValue(null, value);
    }
}
