/*
 * Drives main's buttons by tapping points of the 480x800 layout and checks the fields main keeps
 * and the images it draws. Each test launches a fresh activity. A wave is fed with play before the
 * first start tap, so the recorder has samples to deliver. run then moves the main looper's clock
 * so that ticks happen and buffers arrive. The point (118, 717) turns _recordpaa on and shows
 * LIVE, (361, 636) and (117, 636) set _instrumentsyntetic to 1 and 0, and (360, 717) brings back
 * IDLE.
 */
package com.elraren.chromatictunerv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ButtonsTest extends TunerTestBase {
	/**
	 * The background assets that assertScreen compares at the pixel two in from the top left
	 * corner.
	 */
	static final String IDLE = "002_Hele_appen_OFF.png", LIVE = "002_Hele_appen.png";

	@Test
	public void startShowsLiveScreenRecordsAndTicksAndASecondStartDoesNothing() throws Exception {
		launch();
		play(tone(440, 10000));
		tap(118, 717);
		assertScreen(LIVE, true);
		assertTrue(main._recordpaa);
		run(200);
		assertEquals(1, main._antallforsok);
		// The first buffer (250 ms, 11025 samples) arrives and the next tick measures it: one buffer a window.
		run(200);
		assertEquals(1, main._buffermaxitems);
		assertEquals(1, main._audiobuffer.getSize());
		// A second start tap, with no clock run before it, leaves the buffer list and the counter
		// as they were, so starting again resets nothing.
		tap(118, 717);
		assertEquals(1, main._audiobuffer.getSize());
		assertEquals(1, main._antallforsok);
	}

	@Test
	public void modeButtonsSwitchTheModeAndItSurvivesPauseAndResume() throws Exception {
		launch();
		tap(361, 636);
		assertEquals(1, main._instrumentsyntetic);
		assertScreen(IDLE, false);
		tap(361, 636);
		assertEquals(1, main._instrumentsyntetic);
		assertScreen(IDLE, false);
		// The chosen mode must outlast pause and resume; run(10) lets the work posted on resume
		// run before the screen is read.
		controller.pause().resume();
		run(10);
		assertScreen(IDLE, false);
		tap(117, 636);
		assertEquals(0, main._instrumentsyntetic);
		assertScreen(IDLE, true);
	}

	@Test
	public void stopEndsRecordingAndTimerAndShowsIdleScreen() throws Exception {
		launch();
		play(tone(440, 10000));
		tap(118, 717);
		run(1000);
		tap(360, 717);
		assertScreen(IDLE, true);
		assertRecordingAndTimerStopped();
	}

	@Test
	public void infoPageShowsWhileIdleIgnoresOtherButtonsAndCloses() throws Exception {
		launch();
		tap(427, 45);
		assertTrue(main._viserinfo);
		int info = assetPixel("000-Info.png");
		assertEquals(info, screenPixel(240, 400));
		// While the info page shows, the start, mode and stop points change no state and leave the
		// info image on screen.
		tap(118, 717);
		tap(361, 636);
		tap(360, 717);
		assertFalse(main._recordpaa);
		assertEquals(0, main._instrumentsyntetic);
		assertEquals(info, screenPixel(240, 400));
		// (240, 749) closes the info page, and the idle background comes back.
		tap(240, 749);
		assertFalse(main._viserinfo);
		assertEquals(assetPixel(IDLE), screenPixel(240, 400));
		// Info does nothing while recording.
		tap(118, 717);
		tap(427, 45);
		assertFalse(main._viserinfo);
		assertEquals(assetPixel(LIVE), screenPixel(240, 400));
	}
}
