/*
 * Checks that NotifyAlarmUtil.cancelAlarm removes the alarm that setAlarm scheduled, using
 * Robolectric's shadow alarm manager to list pending alarms.
 */
package com.daldato.zebra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotifyAlarmUtilTest {

	@Test
	public void cancelAlarmRemovesTheScheduledNotice() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		NotifyAlarmUtil.setAlarm(context, "标题", "text", 1);
		// setAlarm schedules exactly one alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());

		// cancelAlarm takes only the context, so it must find the pending alarm without the title,
		// text or id given to setAlarm.
		NotifyAlarmUtil.cancelAlarm(context);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
