/*
 * Runs main against an AudioRecord whose native minimum-buffer query answers 4096 for one chosen
 * rate and 0 for every other. This shows which rate main settles on and what message it gives when
 * no rate works. @Config installs the shadow for the whole class. rate is static and shared by the
 * tests, so each test sets it before launch, where main has already chosen _samplerate.
 */
package com.elraren.chromatictunerv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.media.AudioRecord;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(shadows = SampleRateTest.OneRateAudioRecord.class)
public class SampleRateTest extends TunerTestBase {
	/** A microphone that records at one rate only: for any other, getMinBufferSize reports a bad value. */
	@Implements(AudioRecord.class)
	public static class OneRateAudioRecord {
		static int rate;

		@Implementation
		protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
			return sampleRate == rate ? 4096 : 0;
		}
	}

	static void assertMessageShows() {
		assertMessageShows("Required samplerate not available");
	}

	@Test
	public void takes48000WhenThe44100IsRefused() {
		OneRateAudioRecord.rate = 48000;
		launch();
		assertEquals(48000, main._samplerate, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withNeitherRateTheMessageShowsOnLaunchStartAndEveryResume() {
		OneRateAudioRecord.rate = 0;
		launch();
		// -10 is the value main leaves in _samplerate when both rates are refused.
		assertEquals(-10, main._samplerate, 0);
		assertMessageShows();
		// The launch dialog is closed first, so the one checked next must come from the start tap.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		tap(118, 717);
		assertMessageShows();
		assertFalse(main._recordpaa);
		AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
		// Pausing closes the open dialog, and resuming opens a new one with the same title.
		controller.pause();
		assertFalse(open.isShowing());
		controller.resume();
		run(10);
		assertMessageShows();
	}
}
