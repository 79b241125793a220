package reflect.android.content;

import android.content.Context;

import reflect.ReflectClass;
import reflect.ReflectFieldObject;

public class ContentProvider {
    public static Class<?> TYPE = ReflectClass.load(ContentProvider.class, android.content.ContentProvider.class);
    public static ReflectFieldObject<Context> mContext;
}
