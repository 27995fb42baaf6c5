/*
 * Reads the wav, taps and png system properties. The whole WAV is loaded into memory and viewed as
 * shorts in the file's byte order, which fits 16-bit mono data only. The program is launched as in
 * the tests, the file's samples are played through the shared microphone source, and the listed
 * points are tapped. The clock is then run for the sound's length, and the view is drawn into a
 * PNG.
 */
package com.elraren.chromatictunerv1;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/**
 * The start: launches main under Robolectric, plays a 16-bit mono PCM WAV into the microphone, taps the
 * layout points given, lets the clock run for the length of the sound and writes the screen to a PNG.
 * mvn test -Dtest=StartApp -Dwav=tone.wav -Dtaps=118:717 -Dpng=screen.png
 */
public class StartApp extends TunerTestBase {
	@Test
	public void start() throws Exception {
		AudioInputStream wav = AudioSystem.getAudioInputStream(new File(System.getProperty("wav")));
		AudioFormat format = wav.getFormat();
		ShortBuffer samples = ByteBuffer.wrap(wav.readAllBytes())
				.order(format.isBigEndian() ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		launch();
		play(t -> {
			// The tester asks for the wave at its own 44100 Hz times, so each t picks the file's
			// nearest sample by the file's rate: for a 22050 Hz file, t = 1 s gives index 22050.
			// Past the last sample it plays silence.
			int i = (int) Math.round(t * format.getSampleRate());
			return i < samples.limit() ? samples.get(i) : 0;
		});
		// Points are written x:y and separated by commas, as in 118:717,361:636; a missing
		// property or an empty entry taps nothing.
		for (String point : System.getProperty("taps", "").split(",")) {
			if (!point.isEmpty())
				tap(Integer.parseInt(point.split(":")[0]), Integer.parseInt(point.split(":")[1]));
		}
		// The length in ms is samples * 1000 / rate: 441000 samples at 44100 Hz run 10000 ms.
		run((long) (samples.limit() * 1000L / format.getSampleRate()));
		try (FileOutputStream png = new FileOutputStream(System.getProperty("png"))) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}
}
