/*
 * Pairs a mirror of the public InputMethodManager class with a typed handle to its mService field,
 * read as an IInterface.
 */
package reflect.com.android.internal.view.inputmethod;

import android.os.IInterface;

import reflect.ReflectClass;
import reflect.ReflectFieldObject;

public class InputMethodManager {
    public static Class<?> TYPE = ReflectClass.load(InputMethodManager.class, android.view.inputmethod.InputMethodManager.class);
    public static ReflectFieldObject<IInterface> mService;
}
