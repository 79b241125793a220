/*
 * Mirrors java.lang.ThreadGroup in the layout where child groups are held in a List, with handles
 * for that list and the parent group.
 */
package reflect.java.lang;

import java.util.List;

import reflect.ReflectClass;
import reflect.ReflectFieldObject;

public class ThreadGroup {
    public static Class<?> TYPE = ReflectClass.load(ThreadGroup.class, java.lang.ThreadGroup.class);
    public static ReflectFieldObject<List<java.lang.ThreadGroup>> groups;
    public static ReflectFieldObject<java.lang.ThreadGroup> parent;
}
