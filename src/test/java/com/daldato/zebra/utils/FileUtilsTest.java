/*
 * Checks that FileUtils.saveToGallery copies an image and then broadcasts a media-scan request for
 * the copy. The test wraps the app context in a ContextWrapper that does not send broadcasts.
 * Instead it records the length of the file named by each broadcast intent's data URI.
 */
package com.daldato.zebra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Test
	public void galleryScanIsAskedForTheCopiedImage() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		photo.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Three bytes, so the recorded length shows that the file was copied in full.
			out.write(new byte[] { 1, 2, 3 });
		}
		final List<Long> scannedSizes = new ArrayList<>();
		ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public void sendBroadcast(Intent intent) {
				// The length is read when the broadcast is made, so the copy must be fully written
				// before it is sent.
				scannedSizes.add(new File(intent.getData().getPath()).length());
			}
		};
		assertTrue(FileUtils.saveToGallery(context, photo.getPath()));
		// Exactly one broadcast, for a file of 3 bytes.
		assertEquals(Collections.singletonList(3L), scannedSizes);
	}
}
