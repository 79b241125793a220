/*
 * Checks the reflect mirror classes, whose static fields hold hidden framework methods, fields and
 * constructors looked up by name. The test calls a hidden static method, reads a hidden field, and
 * writes and then restores a final field. It also builds an object through a bound constructor and
 * calls a bound method on it. Last, it shows that members missing from the running platform stay
 * null while the class itself is still bound.
 */
package reflect;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.IInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reflect.android.app.ActivityThread;
import reflect.android.app.job.JobWorkItem;
import reflect.android.hardware.display.DisplayManagerGlobal;
import reflect.android.view.Display;
import reflect.com.android.internal.policy.PhoneWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReflectClassTest {

    @Test
    public void bindsHiddenMembersAndLeavesAbsentOnesNull() {
        Object thread = ActivityThread.currentActivityThread.invoke();
        assertTrue(ActivityThread.mInstrumentation.getValue(thread) instanceof Instrumentation);

        // a final instance field is written and read back
        Object global = DisplayManagerGlobal.getInstance.invoke();
        IInterface dm = DisplayManagerGlobal.mDm.getValue(global);
        // The original value is kept and put back, so code that uses the global display manager is
        // not left with null.
        DisplayManagerGlobal.mDm.setValue(global, null);
        assertNull(DisplayManagerGlobal.mDm.getValue(global));
        DisplayManagerGlobal.mDm.setValue(global, dm);

        // constructor chosen by @MethodParams, method by name alone
        Intent intent = new Intent("x");
        // The item built from the intent hands back the very same Intent object.
        assertSame(intent, JobWorkItem.getIntent.invoke(JobWorkItem.ctor.newInstance(intent)));

        // absent on Android 15: the class is found, the fields stay null
        assertNotNull(PhoneWindow.TYPE);
        // A missing member leaves its field null, so callers must check for null before using it.
        assertNull(PhoneWindow.sWindowManager);
        assertNull(Display.sWindowManager);
        // The mirror's TYPE is the real platform class it mirrors.
        assertEquals(android.view.Display.class, Display.TYPE);
    }
}
