package cn.welnovel.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone to an uncompressed WAV file (16-bit mono PCM, 8 kHz). One instance records at a time:
 * getInstanse gives it, recordChat(path) starts a file, stop() ends it and writes the header sizes.
 */
public class ExtAudioRecorder {

	private static final int RATE = 8000;
	private static ExtAudioRecorder instance;

	private AudioRecord audioRecord;
	private RandomAccessFile out;
	private volatile boolean recording;
	private Thread thread;
	private int payload;

	public static ExtAudioRecorder getInstanse(boolean compressed) {
		instance = new ExtAudioRecorder();
		return instance;
	}

	/** Starts recording into a new WAV file at path. */
	public static void recordChat(String path) {
		try {
			instance.out = new RandomAccessFile(path, "rw");
			instance.out.setLength(0);
			instance.out.write(new byte[44]); // the header is written at stop, when the sizes are known
			instance.payload = 0;
			instance.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void start() {
		if (recording || out == null) return;
		final int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 2048);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size);
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			audioRecord.release();
			audioRecord = null;
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
			return;
		}
		audioRecord.startRecording();
		recording = true;
		thread = new Thread(new Runnable() {
			public void run() {
				byte[] buf = new byte[size];
				while (recording) {
					int n = audioRecord.read(buf, 0, buf.length);
					if (n <= 0) continue;
					try {
						out.write(buf, 0, n);
						payload += n;
					} catch (IOException e) {
						recording = false;
					}
				}
			}
		});
		thread.start();
	}

	public void stop() {
		recording = false;
		try {
			if (thread != null) thread.join(1000);
			if (audioRecord != null) audioRecord.stop();
			if (out != null) {
				out.seek(0);
				out.write(header(payload));
				out.close();
				out = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
		if (audioRecord != null) audioRecord.release();
		audioRecord = null;
	}

	private static byte[] header(int dataLen) {
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVE".getBytes()).put("fmt ".getBytes())
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
				.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataLen);
		return b.array();
	}
}
