/*
 * Covers the ways recording ends: a microphone that delivers nothing, one whose buffers are too
 * short, and the activity being paused. deliver replaces the shared audio source with one that
 * reports a fixed byte count. assertStoppedWithMessage checks main's flag, the idle screen and the
 * newest dialog's title.
 */
package com.elraren.chromatictunerv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

public class RecorderTest extends TunerTestBase {
	/** A microphone whose reads return this many bytes of silence. */
	static void deliver(int bytes) {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// data is never written, so main gets the bytes the reader's buffer already held.
				return Math.min(bytes, size);
			}
		});
	}

	static void assertStoppedWithMessage(String title) throws Exception {
		assertFalse(main._recordpaa);
		assertScreen("002_Hele_appen_OFF.png", true);
		assertMessageShows(title);
	}

	@Test
	public void noAudioStopsRecordingOnTheEleventhTickWithAMessage() throws Exception {
		launch();
		deliver(0);
		tap(118, 717);
		// After ten 200 ms steps recording still runs and no dialog has been opened; the next step
		// stops it.
		run(2000);
		assertTrue(main._recordpaa);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		run(200);
		assertStoppedWithMessage("No audio data from recorder");
		// After the stop a new start tap records again and shows the live screen.
		tap(118, 717);
		assertTrue(main._recordpaa);
		assertScreen("002_Hele_appen.png", true);
	}

	@Test
	public void bufferUnder100SamplesStopsRecordingAndTheNextStartMeasuresAgain() throws Exception {
		launch();
		// 198 bytes are 99 16-bit samples, under 100.
		deliver(198);
		tap(118, 717);
		run(400);
		assertStoppedWithMessage("Audio recorder buffer size error");
		// With real sound the next start measures the buffer size anew, and _buffermaxitems comes
		// out as 1.
		play(tone(440, 10000));
		tap(118, 717);
		run(400);
		assertEquals(1, main._buffermaxitems);
	}

	@Test
	public void leavingStopsRecordingAndTimerAndComingBackShowsIdleScreenInTheChosenMode() throws Exception {
		launch();
		tap(361, 636);
		play(tone(440, 10000));
		tap(118, 717);
		run(1000);
		// Pausing must end both reads and ticks; after resume the idle screen keeps the artificial
		// mode chosen before.
		controller.pause();
		assertRecordingAndTimerStopped();
		controller.resume();
		run(10);
		assertScreen("002_Hele_appen_OFF.png", false);
		tap(118, 717);
		assertTrue(main._recordpaa);
		run(1000);
		assertDrawn("043_Notenavn_A.png", 150, 366);
	}
}
