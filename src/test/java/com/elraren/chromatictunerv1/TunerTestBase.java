/*
 * Base of the tuner tests. The main looper's clock moves only as far as run lets it, so timer
 * ticks and recorder reads happen when a test lets time pass. newProcess resets main's statics
 * before each test, and launch builds the activity and waits for its first layout. play installs a
 * wave as the microphone's source, and tap sends touches scaled from the 480x800 layout. The
 * assert helpers compare an asset's pixel with what main drew on _bm_world or what the view shows.
 */
package com.elraren.chromatictunerv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleUnaryOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

/** Launches main as Android would, taps its layout, plays sound into its microphone and reads its screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class TunerTestBase {
	/**
	 * The rate play uses to turn sample counts into seconds, so the nth sample read is the wave at
	 * n / 44100 s.
	 */
	static final double RATE = 44100;
	ActivityController<main> controller;
	main activity;
	/**
	 * Samples delivered so far by play's source. A new call to play does not reset it, so a new
	 * wave goes on from the current time. assertRecordingAndTimerStopped watches it for further
	 * reads.
	 */
	long played;

	@Before
	public void newProcess() throws Exception {
		// main's statics outlive a test in a reused sandbox; each test starts as a new process.
		main.isFirst = true;
		// processGlobalsRun is private to main, so it is cleared by reflection.
		Field run = main.class.getDeclaredField("processGlobalsRun");
		run.setAccessible(true);
		run.setBoolean(null, false);
		main.mostCurrent = null;
		main.previousOne = null;
	}

	@After
	public void clearSource() {
		// ShadowAudioRecord keeps its source statically; clearing it keeps one test's wave or
		// silence from feeding the next.
		ShadowAudioRecord.clearSource();
	}

	void launch() {
		// setup() takes the activity through create, start, post-create, resume and visible.
		controller = Robolectric.buildActivity(main.class).setup();
		awaitLayout();
	}

	/** Takes the controller's activity once main has laid it out. */
	void awaitLayout() {
		activity = controller.get();
		// Each 5 ms step runs the posted work that main needs before it sets afterFirstLayout.
		while (!main.afterFirstLayout)
			run(5);
	}

	void run(long millis) {
		// idleFor moves the clock by millis and runs every task that falls due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A finger's tap at a point of the 480x800 layout. */
	void tap(int x, int y) {
		View view = activity.layout;
		// The layout point is scaled to the view's pixels: on a 960x1600 view, (118, 717) becomes
		// (236, 1434).
		float sx = x * view.getWidth() / 480f, sy = y * view.getHeight() / 800f;
		long t = SystemClock.uptimeMillis();
		// DOWN and UP share one time and position, so a handler sees a press and release at one
		// spot with no movement.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, sx, sy, 0));
	}

	/** Neither the recorder reads nor the timer ticks any more: nothing is left to run on the main looper. */
	void assertRecordingAndTimerStopped() {
		assertFalse(main._recordpaa);
		// If any read ran during that second, played would have grown.
		long before = played;
		run(1000);
		assertEquals("samples read", before, played);
		// Robolectric reports Duration.ZERO when no task is queued, so no delayed tick or read
		// remains.
		assertEquals("work left on the main looper", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	static DoubleUnaryOperator tone(double hz, double amplitude) {
		// At 440 Hz and amplitude 10000, t = 1/1760 s, a quarter period, gives 10000.
		return t -> amplitude * Math.sin(2 * Math.PI * hz * t);
	}

	/** Feeds the wave (of time in seconds) to the microphone as 16-bit little-endian PCM. */
	void play(DoubleUnaryOperator wave) {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Bytes are filled in pairs, low byte first, and size is reported as read even
				// when an odd last byte stays untouched. For example, 10000 (0x2710) becomes 0x10
				// then 0x27. Each pair takes the next value of played, so time runs on across
				// reads.
				for (int i = offset; i + 1 < offset + size; i += 2) {
					long sample = Math.round(wave.applyAsDouble(played++ / RATE));
					data[i] = (byte) sample;
					data[i + 1] = (byte) (sample >> 8);
				}
				return size;
			}
		});
	}

	static Bitmap asset(String name) throws Exception {
		try (InputStream in = main.mostCurrent.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	static int assetPixel(String name) throws Exception {
		// Pixel (2, 2) is the probe that assertDrawn and screenPixel compare against.
		return asset(name).getPixel(2, 2);
	}

	/** The glyphs drawn in rows y..y+25 of the bitmap, left to right, each its columns of glyph pixels. */
	static List<String> glyphs(Bitmap bitmap, int x1, int x2, int y, int colour) {
		List<String> glyphs = new ArrayList<>();
		StringBuilder glyph = new StringBuilder();
		// Each column of 26 rows becomes '#' where the pixel has exactly the colour and '.'
		// elsewhere. Adjacent columns with any '#' join into one glyph, which an empty column
		// ends. A glyph still open at x2 is not added to the list.
		for (int x = x1; x <= x2; x++) {
			StringBuilder column = new StringBuilder();
			for (int row = y; row < y + 26; row++)
				column.append(bitmap.getPixel(x, row) == colour ? '#' : '.');
			if (column.indexOf("#") >= 0) {
				glyph.append(column).append('|');
			} else if (glyph.length() > 0) {
				glyphs.add(glyph.toString());
				glyph.setLength(0);
			}
		}
		return glyphs;
	}

	/** The text in the frequency box, each glyph matched with the digits, "." and "Hz" of Tall_punktum_Hz.png. */
	static String frequencyText() throws Exception {
		Bitmap strip = asset("Tall_punktum_Hz.png");
		int colour = strip.getPixel(39, 13); // the stem of "1"
		List<String> known = glyphs(strip, 0, 337, 0, colour);
		// The strip must yield 13 glyphs, one for each character of "0123456789.Hz" with H and z
		// counted apart, or indexOf would map to the wrong character.
		assertEquals("0123456789.Hz".length(), known.size());
		StringBuilder text = new StringBuilder();
		// Glyphs are read from x 150..330 and rows 535..560 of bm_world, and one with no match in
		// the strip shows as '?'.
		for (String glyph : glyphs(main._bm_world.getObject(), 150, 330, 535, colour))
			text.append(known.contains(glyph) ? "0123456789.Hz".charAt(known.indexOf(glyph)) : '?');
		return text.toString();
	}

	/** The newest message box shows, with this title. */
	static void assertMessageShows(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertTrue(dialog.isShowing());
	}

	/** The image is drawn on bm_world with its top left corner at x, y. */
	static void assertDrawn(String name, int x, int y) throws Exception {
		// Hex strings make a failing pixel readable, and the asset name is the failure's message.
		assertEquals(name, Integer.toHexString(assetPixel(name)), Integer.toHexString(main._bm_world.getObject().getPixel(x + 2, y + 2)));
	}

	/** The idle or live screen with the mode buttons as instrumentsyntetic says. */
	static void assertScreen(String background, boolean instrument) throws Exception {
		assertDrawn(background, 0, 0);
		// The two button images at (44, 612) and (288, 612) swap between their on and off assets
		// with the mode.
		assertDrawn(instrument ? "71_Instrument_On.png" : "72_Instrument_Off.png", 44, 612);
		assertDrawn(instrument ? "74_Artificial_Off.png" : "73_Artificial_On.png", 288, 612);
	}

	/** What the screen shows: the content view drawn into a bitmap. */
	Bitmap screen() {
		View view = activity.layout;
		// A fresh bitmap is made on each call, so it holds what the view draws now.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown;
	}

	/** The colour that the screen shows at a point of the layout. */
	int screenPixel(int x, int y) {
		Bitmap shown = screen();
		// Layout points scale by integer division: in an 800x480 landscape view, (440, 500)
		// becomes (733, 300).
		return shown.getPixel(x * shown.getWidth() / 480, y * shown.getHeight() / 800);
	}
}
