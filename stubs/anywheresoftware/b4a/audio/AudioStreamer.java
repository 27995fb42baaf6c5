// Stand-in for the B4A runtime: records PCM from the microphone with android.media.AudioRecord and
// raises <event>_recordbuffer(byte[]) on the main thread with the bytes of each read. One buffer is
// read per buffer's duration of the main looper's clock.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

import anywheresoftware.b4a.BA;

public class AudioStreamer {
	private BA ba;
	private String recordBuffer;
	private AudioRecord record;
	private byte[] buffer;
	private long bufferMillis;
	private final Runnable reader = new Runnable() {
		public void run() {
			BA.handler.postDelayed(this, bufferMillis);
			// The read runs on the main thread every bufferMillis, not on a recording thread of
			// its own as in the B4A runtime.
			int read = record.read(buffer, 0, buffer.length);
			if (read > 0)
				ba.raiseEvent(AudioStreamer.this, recordBuffer, (Object) Arrays.copyOf(buffer, read));
		}
	};

	/** Throws when the recorder cannot be set up at this rate. volumeChannel is for playback, which
	 * this program does not use. */
	public void Initialize(BA ba, String eventName, int sampleRate, boolean mono, int bitsPerSample, int volumeChannel) {
		int channels = mono ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
		int encoding = bitsPerSample == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
		int size = AudioRecord.getMinBufferSize(sampleRate, channels, encoding);
		AudioRecord created = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channels, encoding, size);
		if (created.getState() != AudioRecord.STATE_INITIALIZED) {
			created.release();
			throw new IllegalStateException("AudioRecord cannot record at " + sampleRate + " Hz");
		}
		this.ba = ba;
		this.recordBuffer = eventName.toLowerCase(BA.cul) + "_recordbuffer";
		this.record = created;
		this.buffer = new byte[size];
		this.bufferMillis = size * 1000L / (sampleRate * (mono ? 1 : 2) * bitsPerSample / 8);
	}

	public void StartRecording() {
		record.startRecording();
		BA.handler.removeCallbacks(reader);
		BA.handler.postDelayed(reader, bufferMillis);
	}

	public void StopRecording() {
		BA.handler.removeCallbacks(reader);
		record.stop();
	}
}
