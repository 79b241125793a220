/*
 * Checks that LocalNotifycationManager hands out stored notices one at a time. getNextUnnotified
 * returns a notice not yet marked notified, the one saved first here, or null when none is left.
 * Marking a notice or deleting it moves the turn on to the next one.
 */
package com.daldato.zebra.sqlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldato.zebra.entity.LocalNotifycation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalNotifycationManagerTest {

	@Test
	public void handsOutUnnotifiedNoticesInTurn() {
		LocalNotifycationManager manager = new LocalNotifycationManager(RuntimeEnvironment.getApplication());
		// An empty table gives null, not an exception.
		assertNull(manager.getNextUnnotified());
		for (int id = 1; id <= 2; id++) {
			LocalNotifycation n = new LocalNotifycation();
			n.setNotifyId(id);
			n.setTitle("标题" + id);
			n.setText("text" + id);
			manager.save(n);
		}
		LocalNotifycation next = manager.getNextUnnotified();
		assertEquals(1, next.getNotifyId());
		assertEquals("标题1", next.getTitle());
		assertEquals("text1", next.getText());

		// Marking notice 1 as notified is enough to move the next pick on to 2, without deleting
		// 1.
		assertTrue(manager.setNotified(1, true));
		assertEquals(2, manager.getNextUnnotified().getNotifyId());
		assertTrue(manager.deleteByNotifyId(2));
		// A second delete of the same id matches no row and returns false.
		assertFalse(manager.deleteByNotifyId(2));
		// Notice 1 is still stored but marked, so nothing is left to hand out.
		assertNull(manager.getNextUnnotified());
	}
}
