/*
 * The constructor makes a Visualizer on the given session and registers this object for FFT
 * captures only. Each capture goes to the view that VisualizerView.setEqualizerModel installed, if
 * there is one. When construction fails the visualizer stays null, and setEnabled and release then
 * do nothing.
 */
package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;

/**
 * The spectrum of what the player plays, captured by a Visualizer on its audio session while
 * enabled and handed to the VisualizerView.
 */
public class EqualizerModel implements Visualizer.OnDataCaptureListener {
	/** A capture size every phone accepts (the range is a power of two from 128 to 1024). */
	private static final int CAPTURE_SIZE = 256;
	private Visualizer visualizer;
	VisualizerView view;

	public EqualizerModel(int audioSession) {
		try {
			visualizer = new Visualizer(audioSession);
			visualizer.setCaptureSize(CAPTURE_SIZE);
			// Captures at half the maximum rate; false turns waveform captures off and true turns
			// FFT captures on.
			visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
		} catch (RuntimeException e) {
			// Without the record-audio permission the player works without its visualizer.
			visualizer = null;
		}
	}

	public void setEnabled(boolean enabled) {
		if (visualizer != null) {
			visualizer.setEnabled(enabled);
		}
	}

	public void release() {
		if (visualizer != null) {
			visualizer.release();
			// Set to null so that a second release, or a later setEnabled, does nothing.
			visualizer = null;
		}
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
		if (view != null) {
			view.setFft(fft);
		}
	}
}
