/*
 * Checks what main shows right after launch, which is the idle background with the instrument-mode
 * buttons and a sample rate of 44100, and checks that the idle image fills the activity rebuilt
 * after a turn to landscape.
 */
package com.elraren.chromatictunerv1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends TunerTestBase {
	@Test
	public void launchShowsIdleScreenWithInstrumentModeAndTakes44100() throws Exception {
		launch();
		assertScreen("002_Hele_appen_OFF.png", true);
		assertEquals(assetPixel("002_Hele_appen_OFF.png"), screenPixel(240, 400));
		assertEquals(44100, main._samplerate, 0);
	}

	@Test
	public void afterTurningThePhoneTheIdleScreenFillsTheNewActivity() throws Exception {
		launch();
		// After the configuration change, awaitLayout takes the controller's current activity
		// before the screen is read.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		controller.visible();
		awaitLayout();
		assertEquals(assetPixel("002_Hele_appen_OFF.png"), screenPixel(440, 500));
	}
}
