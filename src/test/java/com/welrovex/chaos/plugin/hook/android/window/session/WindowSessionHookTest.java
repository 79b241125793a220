/*
 * Checks that WindowSessionHook sets the host package as the package name in a window's layout
 * parameters before passing addToDisplay on to the session it wraps. A dynamic proxy acts as that
 * session. It records each call's method name with the packageName of its second argument, and it
 * returns 0 for every call.
 */
package com.welrovex.chaos.plugin.hook.android.window.session;

import android.os.IInterface;
import android.view.IWindowSession;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WindowSessionHookTest {

    @Test
    public void addedWindowCarriesHostPackage() throws Exception {
        final List<String> seen = new ArrayList<>();
        IWindowSession session = (IWindowSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWindowSession.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Only valid for calls whose second argument is a LayoutParams, as it is
                        // for addToDisplay.
                        seen.add(method.getName() + ":" + ((WindowManager.LayoutParams) args[1]).packageName);
                        return 0;
                    }
                });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.packageName = "com.example.demo";

        // The hook wraps the recording session; calls must go through the holder's proxy interface
        // for the package to be rewritten.
        IInterface hooked = new WindowSessionHook(session).getHolder().getProxyInterface();
        ((IWindowSession) hooked).addToDisplay(null, params, 0, 0, 0, null, null, null, null, null);

        // The app's package com.example.demo was replaced by com.daldato.zebra before the call
        // reached the session.
        assertEquals("addToDisplay:com.daldato.zebra", seen.get(0));
    }
}
