/*
 * Mirrors java.lang.ThreadGroup in the layout where child groups are held in an array, with
 * ngroups as a separate Integer count beside it.
 */
package reflect.java.lang;

import reflect.ReflectClass;
import reflect.ReflectFieldObject;

public class ThreadGroupN {
    public static Class<?> TYPE = ReflectClass.load(ThreadGroupN.class, java.lang.ThreadGroup.class);
    public static ReflectFieldObject<java.lang.ThreadGroup[]> groups;
    public static ReflectFieldObject<java.lang.ThreadGroup> parent;
    public static ReflectFieldObject<Integer> ngroups;
}
