/*
 * Feeds tones and mixes of tones into the microphone and checks what main draws on _bm_world: the
 * note image at (150, 366), the needle at (90, 100), the volume bars at (40, 210) and the
 * frequency text, read back glyph by glyph. start launches the app and taps the start point.
 * playAndRead swaps the wave and runs one second, so a window of the new sound has been measured
 * before any assertion.
 */
package com.elraren.chromatictunerv1;

import static org.junit.Assert.assertEquals;

import java.util.function.DoubleUnaryOperator;

import org.junit.Test;

public class ReadingTest extends TunerTestBase {
	static final String A = "043_Notenavn_A.png", E = "039_Notenavn_E.png";

	void start() {
		launch();
		tap(118, 717);
	}

	/** Changes the sound and lets a new window fill and be read. */
	void playAndRead(DoubleUnaryOperator wave) {
		play(wave);
		run(1000);
	}

	@Test
	public void instrumentModeReadsNoteNeedleFrequencyAndVolume() throws Exception {
		start();
		// 440 Hz is 50 semitones above 24.5 Hz (A) with no deviation.
		playAndRead(tone(440, 10000));
		assertDrawn(A, 150, 366);
		assertDrawn("003_Naal_0_cent_mindre.png", 90, 100);
		assertEquals("440.0Hz", frequencyText());
		// 20 cents sharp is 4 five-cent steps.
		playAndRead(tone(440 * Math.pow(2, 20 / 1200.0), 10000));
		assertDrawn(A, 150, 366);
		assertDrawn("017_Naal_pluss_20_cent_mindre.png", 90, 100);
		// Under 200 Hz two periods are matched: 82.41 Hz spans 1070.3 samples, so 1070 gives
		// 2 * 44100 / 1070 = 82.43 Hz, E (21 semitones above 24.5 Hz) within 1 cent.
		playAndRead(tone(82.41, 10000));
		assertDrawn(E, 150, 366);
		assertDrawn("003_Naal_0_cent_mindre.png", 90, 100);
		assertEquals("82.4Hz", frequencyText());
	}

	@Test
	public void volumeBarFollowsTheLevel() throws Exception {
		start();
		// At 55.125 * 29 / 7 Hz the seven level samples, 800 apart, fall 1/7 period apart, so their mean
		// |sin| is 0.626..0.642 of the amplitude: 30000 gives about -4.7 dB (five bars), 3000 about
		// -24.7 dB (three bars).
		double hz = 55.125 * 29 / 7;
		playAndRead(tone(hz, 30000));
		assertDrawn("033_Volum_paa_fem.png", 40, 210);
		playAndRead(tone(hz, 3000));
		assertDrawn("031_Volum_paa_tre.png", 40, 210);
	}

	@Test
	public void artificialModeReadsTheHighestPeakInsteadOfTheFundamental() throws Exception {
		start();
		// 220 Hz (A) with a weaker overtone at 660 Hz (E): the waveform repeats with the fundamental's
		// period, while the highest peak is the overtone.
		playAndRead(t -> tone(220, 10000).applyAsDouble(t) + tone(660, 3000).applyAsDouble(t));
		assertDrawn(A, 150, 366);
		// The mode is switched while recording goes on, and the same mix, read again a second
		// later, shows E with no new start.
		tap(361, 636);
		run(1000);
		assertDrawn(E, 150, 366);
	}

	@Test
	public void readingIsClearedAfterMoreThanTenWindowsWithoutPeak() throws Exception {
		start();
		playAndRead(tone(440, 10000));
		// From here the windows carry silence.
		playAndRead(t -> 0);
		// The clock moves in 200 ms steps until _lowsignalcount reaches 10, bounded at 50 steps
		// (10 s). At 10 the old A is still drawn, and the next step replaces it with the
		// background.
		for (int tick = 0; tick < 50 && main._lowsignalcount < 10; tick++)
			run(200);
		assertEquals(10, main._lowsignalcount);
		assertDrawn(A, 150, 366);
		run(200);
		assertDrawn("002_Hele_appen.png", 150, 366);
		assertScreen("002_Hele_appen.png", true);
	}
}
